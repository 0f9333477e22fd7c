/*
 * Callbacks the approval authorizations adapter uses to report taps on an employee row's icon or
 * details.
 */
package com.branerix.ln.hoursregistration.adapters;

import com.branerix.ln.hoursregistration.datamodels.Employee;

public interface ApprovalAuthorizationsListener
{
    void onImageClick(int listSize, Employee selectedEmp);
    void onItemClick(Employee selectedEmp, int parentPosition, int childPosition);
    void resetAdapter();
}
