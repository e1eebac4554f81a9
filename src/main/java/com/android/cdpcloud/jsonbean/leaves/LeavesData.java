/*
 * Holds three separate lists of leave records for remaining, finished and unclosed leaves, each
 * with its own element type. The lists are stored and returned by reference without copying, and
 * any list that is never set stays null.
 */
package com.android.cdpcloud.jsonbean.leaves;

import java.util.List;

public class LeavesData {
	private List<RemainLeaves> remain_leaves;
	private List<FinishLeaves> finish_leaves;
	private List<UncloseLeaves> unclose_leaves;

	public List<RemainLeaves> getRemain_leaves() {
		return remain_leaves;
	}

	public void setRemain_leaves(List<RemainLeaves> remain_leaves) {
		this.remain_leaves = remain_leaves;
	}

	public List<FinishLeaves> getFinish_leaves() {
		return finish_leaves;
	}

	public void setFinish_leaves(List<FinishLeaves> finish_leaves) {
		this.finish_leaves = finish_leaves;
	}

	public List<UncloseLeaves> getUnclose_leaves() {
		return unclose_leaves;
	}

	public void setUnclose_leaves(List<UncloseLeaves> unclose_leaves) {
		this.unclose_leaves = unclose_leaves;
	}

}
