// Part of the stand-in HR server (see HrServer): passwords and security questions (forgot password,
// change password, set the question), and the help screens' contacts and suggestions.
package hrserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class PasshelpEndpoints {
	static class Contact {
		String company, title, name, phone, mail;
	}

	static class Seed {
		List<Contact> contacts;
	}

	private static final Seed SEED = Store.load("passhelp.json", Seed.class);
	private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final HrServer server) {
		// before sign-in: the questions of the account named, without their answers
		server.on("/hra/mob/login/getPasswordProtectionProblem.do", call -> {
			Store.Employee employee = server.store.user(call.param("client_code"), call.param("user_name"));
			if (employee == null) {
				return HrServer.fail("Unknown company code or user name");
			}
			List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
			for (Store.Question question : employee.questions) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("id", question.id);
				item.put("question", question.question);
				questions.add(item);
			}
			return HrServer.ok(questions);
		});
		// before sign-in: a right answer gets a new password, mailed to the account's address
		server.on("/hra/mob/login/forgotPassword.do", call -> {
			Store.Employee employee = server.store.user(call.param("client_code"), call.param("user_name"));
			if (employee == null) {
				return HrServer.fail("Unknown company code or user name");
			}
			Store.Question question = question(employee, call.param("question"));
			if (question == null || !question.answer.equals(call.param("answer"))) {
				return HrServer.fail("The answer is wrong");
			}
			Map<String, String> data = new LinkedHashMap<String, String>();
			data.put("email", employee.email);
			if (employee.email.isEmpty()) {
				// nowhere to send a new one: the password stays, the app asks to bind an address
				return HrServer.ok(data);
			}
			StringBuilder password = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				password.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
			}
			employee.password = password.toString();
			server.store.outbox.add(new Store.Mail(employee.email, "Your password has been reset",
					"Dear " + employee.name + ",\n\nThe password of " + employee.company + "/" + employee.user_name
							+ " has been reset.\nNew password: " + employee.password + "\n\nPlease change it after signing in.\n"));
			return HrServer.ok(data);
		});
		server.on("/hra/mob/login/changePassword.do", call -> {
			Store.Employee employee = call.user();
			if (employee == null) {
				return HrServer.fail("Not signed in");
			}
			if (!employee.password.equals(call.param("password"))) {
				return HrServer.fail("The old password is wrong");
			}
			employee.password = call.param("new_password");
			return HrServer.ok(null);
		});
		// the question set last, with its answer (a list of one, or empty)
		server.on("/hra/mob/login/getLatestPasswordProtectionProblemAndAnswer.do", call -> {
			Store.Employee employee = call.user();
			if (employee == null) {
				return HrServer.fail("Not signed in");
			}
			List<Store.Question> latest = new ArrayList<Store.Question>();
			if (!employee.questions.isEmpty()) {
				latest.add(employee.questions.get(employee.questions.size() - 1));
			}
			return HrServer.ok(latest);
		});
		// changes the question of that id, or adds one when the id is none of the employee's ("null");
		// either way it becomes the latest
		server.on("/hra/mob/login/setPasswordProtectionProblem.do", call -> {
			Store.Employee employee = call.user();
			if (employee == null) {
				return HrServer.fail("Not signed in");
			}
			Store.Question question = question(employee, call.param("id"));
			if (question == null) {
				question = new Store.Question();
				question.id = employee.ee_id + "-Q" + (employee.questions.size() + 1);
			}
			employee.questions.remove(question);
			employee.questions.add(question);
			question.question = call.param("question");
			question.answer = call.param("answer");
			return HrServer.ok(null);
		});
		// the contacts of the company sent as sip; with no company (before sign-in) the service desk,
		// which serves every company
		server.on("/hra/mob/login/contactClients.do", call -> {
			List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
			for (Contact contact : SEED.contacts) {
				if (contact.company.equals(call.param("sip"))) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("title", contact.title);
					item.put("name", contact.name);
					item.put("phone", contact.phone);
					item.put("mail", contact.mail);
					contacts.add(item);
				}
			}
			return contacts.isEmpty() ? HrServer.fail("Unknown company") : HrServer.ok(contacts);
		});
		server.on("/hra/mob/emp/saveAdvice.do", call -> {
			if (call.user() == null) {
				return HrServer.fail("Not signed in");
			}
			server.store.advice.computeIfAbsent(call.eeId, id -> new CopyOnWriteArrayList<String>()).add(call.param("advice"));
			return HrServer.ok(null);
		});
	}

	private static Store.Question question(Store.Employee employee, String id) {
		for (Store.Question question : employee.questions) {
			if (question.id.equals(id)) {
				return question;
			}
		}
		return null;
	}
}
