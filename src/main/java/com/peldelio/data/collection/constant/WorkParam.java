/*
 * Holds the upload interval: TIME in UNIT, 15 minutes by default.
 */
package com.peldelio.data.collection.constant;

import java.util.concurrent.TimeUnit;

public class WorkParam {
    public static int TIME = 15;  //默认15分钟一次上报
    public static final TimeUnit UNIT = TimeUnit.MINUTES;
}
