// Part of the stand-in HR server (see HrServer): the payroll, that is each employee's pay periods
// and the payslip of each period, computed from the items seeded in data/salary.json.
package hrserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SalaryEndpoints {
	/** One employee's pay in one pay period: lines of items, each line adding up its items. */
	static class Payslip {
		String ee_id, calendar, date, currency;
		List<Line> lines;
	}

	static class Line {
		String name;
		List<Item> items;
	}

	static class Item {
		String item, value;
	}

	private static final List<Payslip> PAYROLL = Store.load("salary.json", new com.google.gson.reflect.TypeToken<List<Payslip>>() {
	}.getType());

	static void register(final HrServer server) {
		// The signed-in employee's pay periods, latest first.
		server.on("/hra/mob/salCalc/getEmployeePayCalendar.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			List<Map<String, String>> periods = new ArrayList<Map<String, String>>();
			for (Payslip payslip : PAYROLL) {
				if (payslip.ee_id.equals(call.eeId)) {
					Map<String, String> period = new LinkedHashMap<String, String>();
					period.put("id", payslip.calendar);
					period.put("date", payslip.date);
					int at = 0;
					while (at < periods.size() && periods.get(at).get("date").compareTo(payslip.date) > 0) {
						at++;
					}
					periods.add(at, period);
				}
			}
			return HrServer.ok(periods);
		});
		// The signed-in employee's payslip of one pay period: a line per seeded line with its
		// total, then the net pay. (The app reads the key "class" as "CLASS".)
		server.on("/hra/mob/salCalc/getEmployeePayslip.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			for (Payslip payslip : PAYROLL) {
				if (payslip.ee_id.equals(call.eeId) && payslip.calendar.equals(call.param("calendar"))) {
					List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
					BigDecimal net = BigDecimal.ZERO;
					for (Line line : payslip.lines) {
						List<Map<String, String>> detail = new ArrayList<Map<String, String>>();
						BigDecimal total = BigDecimal.ZERO;
						for (Item item : line.items) {
							Map<String, String> entry = new LinkedHashMap<String, String>();
							entry.put("item", item.item);
							entry.put("value", item.value);
							entry.put("currency", payslip.currency);
							detail.add(entry);
							total = total.add(new BigDecimal(item.value));
						}
						lines.add(line(line.name, total, payslip.currency, detail));
						net = net.add(total);
					}
					lines.add(line("Net pay", net, payslip.currency, new ArrayList<Map<String, String>>()));
					return HrServer.ok(lines);
				}
			}
			return HrServer.fail("No payslip for this pay period");
		});
	}

	private static Map<String, Object> line(String name, BigDecimal total, String currency, List<Map<String, String>> detail) {
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("class", name);
		line.put("total", total.setScale(2).toPlainString());
		line.put("currency", currency);
		line.put("detail", detail);
		return line;
	}
}
