package com.alvonor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Utils.ATLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationRunTimeTest {

    @Test
    public void applicationGivesItsContextToTheLogBeforeAnyScreen() {
        assertNotNull(ApplicationRunTime.getAppContext());
        assertFalse(ATLog.isDebugging);
    }
}
