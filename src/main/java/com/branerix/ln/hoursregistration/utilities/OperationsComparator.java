package com.branerix.ln.hoursregistration.utilities;

import com.branerix.ln.hoursregistration.datamodels.Operation;

import java.util.Comparator;

public class OperationsComparator implements Comparator<Operation> {

    @Override
    public int compare(Operation o1, Operation o2) {
        int value = 0;
        try {
            Integer comp1 = Integer.parseInt(o1.getOperationID());
            Integer comp2 = Integer.parseInt(o2.getOperationID());
            value = comp1.compareTo(comp2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
