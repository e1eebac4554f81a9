// Part of the stand-in HR server (see HrServer): the work list of the signed-in employee (the
// requests waiting for their review, their reminders, the reviews of their own requests) and the
// review of one request.
package hrserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WorklistEndpoints {
	static void register(final HrServer server) {
		// page_id/page_type: 0/0 everything (type 0-1 to-do, 2-5 reminder, 7-8 notice), 1/1 the
		// to-dos, 1/2 the reminders, 1/3 the notices.
		server.on("/hra/mob/widget/getWorkList.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			Store store = server.store;
			String page = call.param("page_id") + "/" + call.param("page_type");
			boolean all = page.equals("0/0");
			if (!all && !page.equals("1/1") && !page.equals("1/2") && !page.equals("1/3")) {
				return HrServer.fail("No such page");
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			if (all || page.equals("1/1")) {
				for (Store.Application application : store.todosOf(call.eeId)) {
					items.add(todo(store, application));
				}
			}
			if (all || page.equals("1/2")) {
				for (Store.Reminder reminder : store.remindersOf(call.eeId)) {
					items.add(reminder(reminder));
				}
			}
			if (all || page.equals("1/3")) {
				for (Store.Notice notice : store.noticesOf(call.eeId)) {
					items.add(notice(store, notice));
				}
			}
			return HrServer.ok(items);
		});
		// apply_type is the to-do's type (0 leave, 1 overtime); todo_code, when sent, is the
		// to-do's code; review_result 1 agrees, 2 rejects.
		server.on("/hra/mob/widget/reviewApplyList.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			Store.Application application = server.store.application(call.param("apply_id"));
			if (application == null || !todoType(application).equals(call.param("apply_type"))) {
				return HrServer.fail("No such application");
			}
			String todoCode = call.param("todo_code");
			if (!todoCode.isEmpty() && !todoCode.equals(application.id)) {
				return HrServer.fail("No such to-do");
			}
			if (!server.store.review(application, call.eeId, call.param("review_result"), call.param("review_opinion"))) {
				return HrServer.fail("This application is not waiting for your review");
			}
			return HrServer.ok(null);
		});
	}

	private static String todoType(Store.Application application) {
		return application.kind.equals("leave") ? "0" : "1";
	}

	/** "start~end": the screens split it at the one character after the start. */
	private static String span(Store.Application application) {
		return application.start + "~" + application.end;
	}

	private static Map<String, Object> todo(Store store, Store.Application application) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("type", todoType(application));
		item.put("apply_id", application.id);
		item.put("apply_name", application.name);
		item.put("apply_user", store.employee(application.ee_id).name);
		item.put("apply_time", application.apply_time);
		item.put("apply_span", span(application));
		item.put("apply_detailtime", application.hours + " h");
		item.put("apply_reason", application.reason);
		item.put("todo_code", application.id);
		return item;
	}

	private static Map<String, Object> reminder(Store.Reminder reminder) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("type", reminder.type);
		item.put("remind_id", reminder.remind_id);
		item.put("remind_name", reminder.remind_name);
		item.put("remind_user", reminder.remind_user);
		item.put("remind_date", reminder.remind_date);
		item.put("remain_days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(reminder.remind_date))));
		return item;
	}

	private static Map<String, Object> notice(Store store, Store.Notice notice) {
		Store.Employee approver = store.employee(notice.approval.ee_id);
		Map<String, String> approval = new LinkedHashMap<String, String>();
		approval.put("position", approver.po_name);
		approval.put("name", approver.name);
		approval.put("state_name", notice.approval.state.equals("1") ? "Agreed" : "Rejected");
		approval.put("app_time", notice.approval.time);
		approval.put("email", approver.email);
		approval.put("opinion", notice.approval.opinion);
		approval.put("mobile", approver.mobile);
		approval.put("state", notice.approval.state);
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("type", notice.application.kind.equals("leave") ? "7" : "8");
		item.put("apply_name", notice.application.name);
		item.put("apply_span", span(notice.application));
		item.put("apply_time", notice.application.apply_time);
		item.put("approval", approval);
		return item;
	}
}
