// Part of the stand-in HR server (see HrServer): my leaves (quotas, finished leaves, records),
// the leave types and policy, and applying for leave with a photo. Leave requests are the
// store's applications of kind "leave"; quotas and their labels are seeded from data/leave.json.
package hrserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LeaveEndpoints {
	static class Seed {
		List<Map<String, String>> types;
		List<Quota> quotas;
		Map<String, List<String>> labels;
		Map<String, String> policy;
	}

	static class Quota {
		String id, ee_id, leave_type, hours, start, end;
	}

	private static final Seed SEED = Store.load("leave.json", Seed.class);

	static void register(final HrServer server) {
		final Store store = server.store;
		server.on("/hra/mob/mobleaverecord/getLeaveTypes.do", call -> {
			return call.user() == null ? HrServer.fail("Not signed in") : HrServer.ok(SEED.types);
		});
		server.on("/hra/mob/mobleaverecord/viewMyLeavePage.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			List<Map<String, String>> remain = new ArrayList<Map<String, String>>();
			for (Quota quota : SEED.quotas) {
				if (quota.ee_id.equals(call.eeId)) {
					remain.add(map("tm045Id", quota.id, "name", typeName(quota.leave_type), "expiry", quota.end,
							"surplus", hours(number(quota.hours) - used(store, quota))));
				}
			}
			List<Map<String, String>> unclosed = new ArrayList<Map<String, String>>();
			for (Store.Application leave : leavesOf(store, call.eeId)) {
				if (!"2".equals(leave.state)) {
					unclosed.add(map("pk_id", leave.id, "name", leave.name, "apply_time", leave.apply_time,
							"state_name", stateName(leave)));
				}
			}
			String month = Store.now("yyyy-MM");
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("remain_leaves", remain);
			data.put("finish_leaves", finished(store, call.eeId, month + "-01", month + "-31"));
			data.put("unclose_leaves", unclosed);
			return HrServer.ok(data);
		});
		server.on("/hra/mob/mobleaverecord/viewEmployeeFinishLeave.do", call -> {
			return call.user() == null ? HrServer.fail("Not signed in")
					: HrServer.ok(finished(store, call.eeId, call.param("start_date"), call.param("end_date")));
		});
		server.on("/hra/mob/mobleaverecord/getLeaveQuotaById.do", call -> {
			Quota quota = null;
			for (Quota each : SEED.quotas) {
				if (each.id.equals(call.param("leaveQuotaID")) && each.ee_id.equals(call.eeId)) {
					quota = each;
				}
			}
			if (quota == null) {
				return HrServer.fail("No such leave quota");
			}
			List<String> labels = SEED.labels.getOrDefault(call.param("language"), SEED.labels.get("en_us"));
			double used = used(store, quota);
			return HrServer.ok(map("nameLabel", labels.get(0), "name", typeName(quota.leave_type),
					"quotaLabel", labels.get(1), "quota", hours(number(quota.hours)),
					"uQuotaLabel", labels.get(2), "uQuota", hours(used),
					"rQuotaLabel", labels.get(3), "rQuota", hours(number(quota.hours) - used),
					"sDeductionDateLabel", labels.get(4), "sDeductionDate", quota.start,
					"eDeductionDateLabel", labels.get(5), "eDeductionDate", quota.end));
		});
		server.on("/hra/mob/mobleaverecord/viewEmployeeLeaveRecord.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			List<Map<String, String>> records = new ArrayList<Map<String, String>>();
			for (Store.Application leave : leavesOf(store, call.eeId)) {
				if (leave.leave_type.equals(call.param("leave_type")) && leave.approved()
						&& leave.startsWithin(call.param("start_date"), call.param("end_date"))) {
					records.add(map("id", leave.id, "date", leave.start + " - " + leave.end, "days", hours(number(leave.hours))));
				}
			}
			return HrServer.ok(records);
		});
		server.on("/hra/mob/mobleaverecord/viewEmployeeLeaveRecordDetail.do", call -> {
			Store.Application leave = store.application(call.param("pk_id"));
			if (leave == null || !"leave".equals(leave.kind) || !leave.ee_id.equals(call.eeId)) {
				return HrServer.fail("No such leave record");
			}
			Store.Employee employee = call.user();
			List<Map<String, String>> approval = new ArrayList<Map<String, String>>();
			for (Store.Approval each : leave.approvals) {
				Store.Employee approver = store.employee(each.ee_id);
				approval.add(map("name", approver.name, "position", approver.po_name, "state", each.state,
						"opinion", each.opinion, "time", each.time));
			}
			List<Map<String, String>> attachment = new ArrayList<Map<String, String>>();
			if (leave.attachment_name != null) {
				attachment.add(map("name", leave.attachment_name));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("ee_card", map("name", employee.name, "department", employee.department,
					"position", employee.po_name, "mobile", employee.mobile, "email", employee.email));
			data.put("app_record", map("apply_time", leave.apply_time, "leave_type", leave.leave_type,
					"state_type", leave.state, "leave_span", hours(number(leave.hours)), "leave_reason", leave.reason,
					"leave_time", leave.start + " - " + leave.end, "leave_name", leave.name,
					"handover_task", leave.handover, "state_name", stateName(leave)));
			data.put("approval", approval);
			data.put("attachment", attachment);
			return HrServer.ok(data);
		});
		server.on("/hra/mob/mobworkrecord/getPolicyArticle.do", call -> {
			String policy = SEED.policy.get(call.param("sip"));
			if (call.user() == null || policy == null) {
				return HrServer.fail("No leave policy for this company");
			}
			return HrServer.ok(map("policy_content", policy));
		});
		server.on("/hra/mob/mobleaverecord/applyLeaves.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			String name = typeName(call.param("leaveType"));
			String[] time = call.param("leave_time").split(" - ");
			double hours = number(call.param("leave_hours"));
			if (name == null || time.length != 2 || !(hours > 0)) {
				return HrServer.fail("Incomplete leave request");
			}
			Quota quota = null;
			for (Quota each : SEED.quotas) {
				if (each.ee_id.equals(call.eeId) && each.leave_type.equals(call.param("leaveType"))) {
					quota = each;
				}
			}
			double left = quota == null ? 0 : number(quota.hours) - used(store, quota);
			if (hours > left) {
				return HrServer.fail("Not enough " + name + " left: " + hours(left));
			}
			Store.Application leave = new Store.Application();
			leave.kind = "leave";
			leave.ee_id = call.eeId;
			leave.leave_type = call.param("leaveType");
			leave.name = name;
			leave.start = time[0];
			leave.end = time[1];
			leave.hours = call.param("leave_hours");
			leave.reason = call.param("leaveReason");
			leave.handover = call.param("handover_task");
			if (call.upload() != null) {
				leave.attachment_name = call.upload().name;
				leave.attachment = call.upload().bytes;
			}
			store.file(leave);
			return HrServer.ok(null);
		});
	}

	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static String typeName(String type) {
		for (Map<String, String> each : SEED.types) {
			if (each.get("leave_type").equals(type)) {
				return each.get("leave_name");
			}
		}
		return null;
	}

	private static List<Store.Application> leavesOf(Store store, String eeId) {
		List<Store.Application> leaves = new ArrayList<Store.Application>();
		for (Store.Application application : store.applicationsOf(eeId)) {
			if ("leave".equals(application.kind)) {
				leaves.add(application);
			}
		}
		return leaves;
	}

	private static boolean rejected(Store.Application leave) {
		for (Store.Approval approval : leave.approvals) {
			if ("2".equals(approval.state)) {
				return true;
			}
		}
		return false;
	}

	private static String stateName(Store.Application leave) {
		return "0".equals(leave.state) ? "Waiting" : "1".equals(leave.state) ? "In process"
				: rejected(leave) ? "Rejected" : "Approved";
	}

	/** Hours of the employee's requests of the quota's type that were not rejected. */
	private static double used(Store store, Quota quota) {
		double used = 0;
		for (Store.Application leave : leavesOf(store, quota.ee_id)) {
			if (leave.leave_type.equals(quota.leave_type) && !rejected(leave)) {
				used += number(leave.hours);
			}
		}
		return used;
	}

	/** Approved leaves starting in the period, their hours summed per type. */
	private static List<Map<String, String>> finished(Store store, String eeId, String start, String end) {
		List<Map<String, String>> finished = new ArrayList<Map<String, String>>();
		for (Map<String, String> type : SEED.types) {
			double sum = 0;
			for (Store.Application leave : leavesOf(store, eeId)) {
				if (leave.leave_type.equals(type.get("leave_type")) && leave.approved() && leave.startsWithin(start, end)) {
					sum += number(leave.hours);
				}
			}
			if (sum > 0) {
				finished.add(map("type", type.get("leave_type"), "name", type.get("leave_name"), "span", hours(sum)));
			}
		}
		return finished;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static String hours(double hours) {
		return (hours == Math.rint(hours) ? String.valueOf((long) hours) : String.valueOf(hours)) + " hours";
	}
}
