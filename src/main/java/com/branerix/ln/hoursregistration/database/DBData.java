/*
 * Holds a database call's outcome: a success flag, the result rows and the error text.
 */
package com.branerix.ln.hoursregistration.database;

import java.util.ArrayList;
import java.util.List;

public class DBData {
    boolean isSuccess=false;
    List<?> list=new ArrayList<>();
    String errorMessage="";
}
