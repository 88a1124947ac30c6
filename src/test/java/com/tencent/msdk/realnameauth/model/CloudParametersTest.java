package com.tencent.msdk.realnameauth.model;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotEquals;

/** A server answer whose body cannot be read is a failure, not a success with empty parameters. */
@RunWith(RobolectricTestRunner.class)
public class CloudParametersTest {

    @Test
    public void aBodyWithoutANumericTypeFails() {
        CloudParameters parameters = new CloudParameters();
        String body = Base64.encodeToString("{\"type\":\"h5\"}".getBytes(), Base64.NO_WRAP);
        parameters.parseJson("{\"ret\":0,\"msg\":\"\",\"body\":\"" + body + "\"}");
        assertNotEquals(0, parameters.ret);
    }
}
