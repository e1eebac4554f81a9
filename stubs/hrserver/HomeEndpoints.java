// Part of the stand-in HR server (see HrServer): the home screen's info center, its news and the
// push device token.
package hrserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeEndpoints {
	static class News {
		String id, title, color, text;
	}

	private static final List<News> NEWS = Store.load("news.json", new com.google.gson.reflect.TypeToken<List<News>>() {
	}.getType());

	static void register(final HrServer server) {
		server.on("/hra/mob/widget/getInformationCenterDetail.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			Store store = server.store;
			Object[] news = new Object[NEWS.size()];
			for (int i = 0; i < news.length; i++) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("title", NEWS.get(i).title);
				item.put("url", server.url() + "/hra/news/image?id=" + NEWS.get(i).id);
				item.put("content", server.url() + "/hra/news/page?id=" + NEWS.get(i).id);
				news[i] = item;
			}
			Map<String, String> worklist = new LinkedHashMap<String, String>();
			worklist.put("wait", String.valueOf(store.todosOf(call.eeId).size()));
			worklist.put("remind", String.valueOf(store.remindersOf(call.eeId).size()));
			worklist.put("notice", String.valueOf(store.noticesOf(call.eeId).size()));
			int[] byState = new int[3];
			for (Store.Application application : store.applicationsOf(call.eeId)) {
				byState[Integer.parseInt(application.state)]++;
			}
			Map<String, String> apply = new LinkedHashMap<String, String>();
			apply.put("wait", String.valueOf(byState[0]));
			apply.put("process", String.valueOf(byState[1]));
			apply.put("over", String.valueOf(byState[2]));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("news", news);
			data.put("worklist", worklist);
			data.put("apply", apply);
			return HrServer.ok(data);
		});
		server.on("/hra/news/image", call -> LoginEndpoints.image(news(call.param("id")).color, false));
		server.on("/hra/news/page", call -> {
			News item = news(call.param("id"));
			String page = "<html><body><h1>" + item.title + "</h1><p>" + item.text + "</p></body></html>";
			return new Call.Content("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		});
		server.on("/hra/mob/emp/saveDeviceToken.do", call -> {
			Store.Employee employee = server.store.employee(call.param("eeid"));
			if (employee == null || !employee.company.equals(call.param("client_code")) || call.param("device_token").isEmpty()) {
				return HrServer.fail("Unknown employee or token");
			}
			server.store.deviceTokens.put(employee.ee_id, call.param("device_token"));
			return HrServer.ok(null);
		});
	}

	private static News news(String id) {
		for (News item : NEWS) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		throw new IllegalArgumentException("no news " + id);
	}
}
