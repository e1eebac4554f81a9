// Part of the stand-in HR server (see HrServer): the company policies, a page each, seeded in
// data/policies.json.
package hrserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PolicyEndpoints {
	static class Policy {
		String id, company, name;
		List<String> paragraphs;
	}

	private static final List<Policy> POLICIES = Store.load("policies.json", new com.google.gson.reflect.TypeToken<List<Policy>>() {
	}.getType());

	static void register(final HrServer server) {
		// The policies of the company that the sip (the company code) names, each with the
		// absolute URL of its page.
		server.on("/hra/mob/policy/getPolicys.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			if (!call.user().company.equals(call.param("sip"))) {
				return HrServer.fail("Unknown company");
			}
			List<Map<String, String>> policies = new ArrayList<Map<String, String>>();
			for (Policy policy : POLICIES) {
				if (policy.company.equals(call.param("sip"))) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("policy_name", policy.name);
					item.put("policy_content", server.url() + "/hra/policy/page?id=" + policy.id);
					policies.add(item);
				}
			}
			return HrServer.ok(policies);
		});
		server.on("/hra/policy/page", call -> {
			for (Policy policy : POLICIES) {
				if (policy.id.equals(call.param("id"))) {
					StringBuilder page = new StringBuilder("<html><body><h1>").append(policy.name).append("</h1>");
					for (String paragraph : policy.paragraphs) {
						page.append("<p>").append(paragraph).append("</p>");
					}
					page.append("</body></html>");
					return new Call.Content("text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			return new Call.Content("text/html; charset=utf-8", "<html><body>No such policy</body></html>".getBytes(StandardCharsets.UTF_8));
		});
	}
}
