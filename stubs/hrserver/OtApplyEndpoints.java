// Part of the stand-in HR server (see HrServer): my overtime and my applications, from the stored
// leave and overtime requests.
package hrserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OtApplyEndpoints {
	private static final String[] STATE_EN = { "Waiting", "In process", "Finished" };
	private static final String[] STATE_ZH = { "待审批", "审批中", "已完成" };
	private static final String[] APPROVAL_EN = { "Waiting", "Agreed", "Rejected" };
	private static final String[] APPROVAL_ZH = { "待审批", "同意", "驳回" };

	static void register(final HrServer server) {
		// The hours of the approved overtime that starts in [start_date, end_date], and the
		// employee's overtime requests not yet finished.
		server.on("/hra/mob/mobworkrecord/viewMyExtraWorkPage.do", call -> {
			String from = call.param("start_date");
			String to = call.param("end_date");
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			if (!from.matches("\\d{4}-\\d{2}-\\d{2}") || !to.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return HrServer.fail("Invalid period");
			}
			BigDecimal total = BigDecimal.ZERO;
			List<Map<String, String>> unclosed = new ArrayList<Map<String, String>>();
			for (Store.Application application : server.store.applicationsOf(call.eeId)) {
				if (!application.kind.equals("ot")) {
					continue;
				}
				if (application.approved() && application.startsWithin(from, to)) {
					total = total.add(new BigDecimal(application.hours));
				}
				if (!application.state.equals("2")) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("pk_id", application.id);
					item.put("time_span", application.start + " - " + application.end);
					item.put("apply_time", application.apply_time);
					item.put("state_type", application.state);
					item.put("state_name", stateName(application.state, call.param("language")));
					unclosed.add(item);
				}
			}
			Map<String, String> finished = new LinkedHashMap<String, String>();
			finished.put("total", total.stripTrailingZeros().toPlainString());
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("finish_extrawork", finished);
			data.put("unclose_extrawork", unclosed);
			return HrServer.ok(data);
		});
		// All of the employee's requests, newest first.
		server.on("/hra/mob/widget/getApplyList.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Application application : server.store.applicationsOf(call.eeId)) {
				list.add(application(server.store, application, call.param("language")));
			}
			return HrServer.ok(list);
		});
		// Those whose state is the condition: "0" waiting, "1" in process, "2" finished.
		server.on("/hra/mob/widget/getConditionApplyList.do", call -> {
			String condition = call.param("condition");
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			if (!condition.matches("[012]")) {
				return HrServer.fail("Unknown condition");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Application application : server.store.applicationsOf(call.eeId)) {
				if (application.state.equals(condition)) {
					list.add(application(server.store, application, call.param("language")));
				}
			}
			return HrServer.ok(list);
		});
	}

	/** A request as both lists give it: apply_span is "start - end", and its approvers in order. */
	private static Map<String, Object> application(Store store, Store.Application application, String language) {
		List<Map<String, String>> approvals = new ArrayList<Map<String, String>>();
		for (Store.Approval approval : application.approvals) {
			Store.Employee approver = store.employee(approval.ee_id);
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("position", approver.po_name);
			item.put("name", approver.name);
			item.put("state_name", (language.equals("zh_cn") ? APPROVAL_ZH : APPROVAL_EN)[Integer.parseInt(approval.state)]);
			item.put("state", approval.state);
			item.put("mobile", approver.mobile);
			item.put("email", approver.email);
			approvals.add(item);
		}
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("apply_name", application.name);
		item.put("apply_span", application.start + " - " + application.end);
		item.put("apply_time", application.apply_time);
		item.put("approval", approvals);
		return item;
	}

	/** A request's state "0" / "1" / "2" in the language asked for. */
	private static String stateName(String state, String language) {
		return (language.equals("zh_cn") ? STATE_ZH : STATE_EN)[Integer.parseInt(state)];
	}
}
