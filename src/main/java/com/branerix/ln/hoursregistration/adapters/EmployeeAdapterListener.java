/*
 * Callbacks an employee list sends to its host for row clicks, image clicks and adapter resets.
 */
package com.branerix.ln.hoursregistration.adapters;

import com.branerix.ln.hoursregistration.datamodels.Employee;

public interface EmployeeAdapterListener {

    void onItemClick(Employee clickedEmployee, int position);
    void onImageClick(int imageID,Employee employee);
    void resetAdapter();

}
