// Part of the stand-in HR server (see HrServer): an employee's information, for "My info" and for a
// colleague's page in the team screen: the card, the info list, the categories and their details.
package hrserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class InfoEndpoints {
	/** A title/value line; link is "mobile" or "email" where a contact's value can be dialled or mailed. */
	static class Row {
		String title, value, link;
	}

	/**
	 * One block of a category: a period (experience, contract), a family member, an address or an
	 * account. Sent as it is, but for family members: fields left null are not sent.
	 */
	static class Section {
		String time_span, transfer, title, relation, name;
		List<Row> info = new ArrayList<Row>();
	}

	/** What the HR records hold on one employee beyond Store.Employee. */
	static class Record {
		String ee_id, hire_date, location, employment;
		List<Row> personal = new ArrayList<Row>();
		List<Section> experience = new ArrayList<Section>(), contracts = new ArrayList<Section>(),
				family = new ArrayList<Section>(), addresses = new ArrayList<Section>(), banks = new ArrayList<Section>();
	}

	static class Seed {
		/** The categories, each {"id", "class"} as the app reads them. */
		List<Map<String, String>> classes;
		List<Record> records;
	}

	private static final Seed SEED = Store.load("info.json", Seed.class);

	static void register(final HrServer server) {
		// ee_id is the signed-in employee from "My info", or a colleague from the team screen
		// (source=teamview); both get the same reply.
		server.on("/hra/mob/emp/getEmployeeInformation.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			Store.Employee employee = server.store.employee(call.param("ee_id"));
			Record record = record(employee);
			if (record == null) {
				return HrServer.fail("No such employee");
			}
			Map<String, String> card = new LinkedHashMap<String, String>();
			card.put("photo", LoginEndpoints.photoUrl(call, employee));
			card.put("name", employee.name);
			card.put("position", employee.po_name);
			card.put("email", employee.email);
			card.put("mobile", employee.mobile);
			List<Map<String, String>> info = new ArrayList<Map<String, String>>();
			info.add(row("Employee number", employee.ee_id));
			info.add(row("Company", employee.company));
			info.add(row("Department", employee.department));
			info.add(row("Position", employee.po_name));
			Store.Employee manager = server.store.employee(employee.manager);
			if (manager != null) {
				info.add(row("Manager", manager.name));
			}
			info.add(row("Work location", record.location));
			info.add(row("Employment type", record.employment));
			info.add(row("Hire date", record.hire_date));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("info_class", SEED.classes);
			data.put("ee_info", info);
			data.put("ee_card", card);
			return HrServer.ok(data);
		});
		// The shape of data depends on class_id: an object for 0000, a list for the others.
		server.on("/hra/mob/emp/viewEmployeeInfoDetail.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			Store.Employee employee = server.store.employee(call.param("ee_id"));
			Record record = record(employee);
			if (record == null) {
				return HrServer.fail("No such employee");
			}
			switch (call.param("class_id")) {
			case "0005":
				List<Map<String, String>> personal = new ArrayList<Map<String, String>>();
				personal.add(row("Name", employee.name));
				personal.addAll(rows(record.personal));
				return HrServer.ok(personal);
			case "0000":
				List<Map<String, String>> company = new ArrayList<Map<String, String>>();
				company.add(row("Company", employee.company));
				company.add(row("Hire date", record.hire_date));
				Map<String, Object> experience = new LinkedHashMap<String, Object>();
				experience.put("company_experience", company);
				experience.put("experience_info", record.experience);
				return HrServer.ok(experience);
			case "0010":
				return HrServer.ok(record.contracts);
			case "0030":
				List<Map<String, Object>> family = new ArrayList<Map<String, Object>>();
				for (Section member : record.family) {
					List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
					for (Row line : member.info) {
						Map<String, String> item = row(line.title, line.value);
						item.put("is_mobile", "mobile".equals(line.link) ? "1" : "0");
						item.put("is_email", "email".equals(line.link) ? "1" : "0");
						lines.add(item);
					}
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("relation", member.relation);
					item.put("name", member.name);
					item.put("info", lines);
					family.add(item);
				}
				return HrServer.ok(family);
			case "0025":
				return HrServer.ok(record.addresses);
			case "0070":
				return HrServer.ok(record.banks);
			default:
				return HrServer.fail("No such category");
			}
		});
	}

	/** The employee's HR record, or null for no such employee. */
	private static Record record(Store.Employee employee) {
		if (employee != null) {
			for (Record record : SEED.records) {
				if (record.ee_id.equals(employee.ee_id)) {
					return record;
				}
			}
		}
		return null;
	}

	private static Map<String, String> row(String title, String value) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("title", title);
		row.put("value", value);
		return row;
	}

	private static List<Map<String, String>> rows(List<Row> lines) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Row line : lines) {
			rows.add(row(line.title, line.value));
		}
		return rows;
	}
}
