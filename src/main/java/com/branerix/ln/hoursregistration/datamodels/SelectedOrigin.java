/*
 * Eight fixed origin constants covering hour and expense registration types.
 */
package com.branerix.ln.hoursregistration.datamodels;

public enum SelectedOrigin {
    GENERAL, PROJECT, PRODUCTION, SERVICE_ORDER, WORK_ORDER, PROJECT_PCS, GENERAL_EXPENSES, PROJECT_EXPENSES
}
