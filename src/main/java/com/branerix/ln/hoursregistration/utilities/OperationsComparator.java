/*
 * Orders Operation objects by their operation ID as integers, so "9" sorts before "10", where
 * string order would put "10" first.
 */
package com.branerix.ln.hoursregistration.utilities;

import com.branerix.ln.hoursregistration.datamodels.Operation;

import java.util.Comparator;

public class OperationsComparator implements Comparator<Operation> {

    @Override
    public int compare(Operation o1, Operation o2) {
        int value = 0;
        // parseInt throws for null or non-numeric IDs, which sends the pair to the fallback.
        try {
            Integer comp1 = Integer.parseInt(o1.getOperationID());
            Integer comp2 = Integer.parseInt(o2.getOperationID());
            value = comp1.compareTo(comp2);
        } catch (Exception e) {
            e.printStackTrace();
            value = fallbackCompare(o1.getOperationID(), o2.getOperationID());
        }
        return value;
    }

    /**
     * Integer IDs sort before non-integer ones, null sorts before other non-numeric IDs, and the
     * remaining pairs compare as strings. For example, "12" vs "A1" gives -1, and "B" vs "A" gives
     * a positive value.
     */
    private static int fallbackCompare(String id1, String id2) {
        Integer n1 = parseOrNull(id1);
        Integer n2 = parseOrNull(id2);
        if (n1 != null && n2 != null) return n1.compareTo(n2);
        if (n1 != null) return -1;
        if (n2 != null) return 1;
        if (id1 == null || id2 == null) return id1 == null ? (id2 == null ? 0 : -1) : 1;
        return id1.compareTo(id2);
    }

    private static Integer parseOrNull(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
