// Part of the stand-in HR server (see HrServer): my overtime, from the stored overtime requests.
package hrserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OtApplyEndpoints {
	private static final String[] STATE_EN = { "Waiting", "In process", "Finished" };
	private static final String[] STATE_ZH = { "待审批", "审批中", "已完成" };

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
				String day = application.start.substring(0, 10);
				if (application.approved() && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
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
	}

	/** A request's state "0" / "1" / "2" in the language asked for. */
	private static String stateName(String state, String language) {
		return (language.equals("zh_cn") ? STATE_ZH : STATE_EN)[Integer.parseInt(state)];
	}
}
