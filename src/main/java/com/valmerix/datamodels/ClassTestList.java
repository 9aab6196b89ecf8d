/*
 * Gson target for one entry of the Class_GetTestList array, a test's id and name.
 */
package com.valmerix.datamodels;

public class ClassTestList {

    private int testId;
    private String testName;

    public int getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }
}
