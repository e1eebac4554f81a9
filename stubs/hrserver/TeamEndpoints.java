// Part of the stand-in HR server (see HrServer): the org chart of My team, computed from the
// employees' manager links.
package hrserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TeamEndpoints {
	/**
	 * Each row is a looping list the app opens at its first entry, so the anchor comes first:
	 * request_id 0 centres the chart on ee_id (superior = the boss and the boss's peers, equal =
	 * ee_id and their peers, subordinate = ee_id's reports); 1 is a superior picked, whose reports
	 * become the equal row and the first one's reports the subordinate row; 2 is an equal picked,
	 * whose reports become the subordinate row.
	 */
	static void register(final HrServer server) {
		server.on("/hra/mob/chart/getOrganizationalStructure.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			Store store = server.store;
			Store.Employee anchor = store.employee(call.param("ee_id"));
			if (anchor == null || !anchor.company.equals(call.param("sip"))) {
				return HrServer.fail("No such employee");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			String requestId = call.param("request_id");
			if (requestId.equals("0")) {
				Store.Employee boss = store.employee(anchor.manager);
				data.put("superior", people(call, boss == null ? new ArrayList<Store.Employee>() : peers(store, boss)));
				data.put("equal", people(call, peers(store, anchor)));
				data.put("subordinate", people(call, store.reportsOf(anchor.ee_id)));
			} else if (requestId.equals("1")) {
				List<Store.Employee> equal = store.reportsOf(anchor.ee_id);
				data.put("equal", people(call, equal));
				data.put("subordinate", people(call, equal.isEmpty() ? equal : store.reportsOf(equal.get(0).ee_id)));
			} else if (requestId.equals("2")) {
				data.put("subordinate", people(call, store.reportsOf(anchor.ee_id)));
			} else {
				return HrServer.fail("Unknown request_id");
			}
			return HrServer.ok(data);
		});
	}

	/** The employee first, then the others under the same manager in the same company. */
	private static List<Store.Employee> peers(Store store, Store.Employee employee) {
		List<Store.Employee> peers = new ArrayList<Store.Employee>();
		peers.add(employee);
		for (Store.Employee other : store.reportsOf(employee.manager)) {
			if (other != employee && other.company.equals(employee.company)) {
				peers.add(other);
			}
		}
		return peers;
	}

	private static List<Map<String, String>> people(Call call, List<Store.Employee> employees) {
		List<Map<String, String>> people = new ArrayList<Map<String, String>>();
		for (Store.Employee employee : employees) {
			Map<String, String> person = new LinkedHashMap<String, String>();
			person.put("po_id", employee.po_id);
			person.put("po_name", employee.po_name);
			person.put("ee_id", employee.ee_id);
			person.put("ee_name", employee.name);
			person.put("department", employee.department);
			person.put("ismanager", call.server.store.reportsOf(employee.ee_id).isEmpty() ? "0" : "1");
			person.put("photo", LoginEndpoints.photoUrl(call, employee));
			people.add(person);
		}
		return people;
	}
}
