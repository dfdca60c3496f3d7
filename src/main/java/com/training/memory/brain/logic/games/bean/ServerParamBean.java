/*
 * Plain data holder: three public fields, two with default values.
 */
package com.training.memory.brain.logic.games.bean;

public class ServerParamBean {

    public String test_id;
    public long splash_ad_show_interval_time = 10 * 60 * 1000;
    public int is_tool_bar_enable = 0;

}
