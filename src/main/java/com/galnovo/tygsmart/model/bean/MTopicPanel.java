/*
 * Wraps a list of topics for one panel; the list starts as null.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/**
 * 话题面板
 * 
 */
public class MTopicPanel {

	public List<MTopic> topics;
}
