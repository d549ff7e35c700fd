package com.bm.yl.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as its users start it here: the mall replacement (stubs/mall) and the launcher
 * activity under Robolectric, which hosts the app. The walk itself is {@link Walk}; Robolectric
 * runs it through JUnit, so this starts it with JUnitCore. Not a test: nothing checks anything.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Walk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("启动中断：" + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
