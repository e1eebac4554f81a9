// Part of the stand-in HR server (see HrServer): its in-memory data, seeded from the files in
// data/ on the class path, and the rules the endpoints share (who approves what, and when).
package hrserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
	public static class Employee {
		public String ee_id, user_id, company, user_name, password, name, po_id, po_name, department,
				manager, email, mobile, role_id, photo_color;
		public List<Question> questions = new ArrayList<Question>();
	}

	public static class Question {
		public String id, question, answer;
	}

	/** A leave or overtime request, and its approvers in order. */
	public static class Application {
		public String id, kind, ee_id, leave_type, name, start, end, hours, reason, handover, apply_time;
		/** "0" waiting, "1" in process (some approvers agreed), "2" finished. */
		public String state = "0";
		public List<Approval> approvals = new ArrayList<Approval>();
		public String attachment_name;
		public transient byte[] attachment;

		/** The approval waiting for its approver, or null once finished. */
		public Approval current() {
			if (!"2".equals(state)) {
				for (Approval approval : approvals) {
					if ("0".equals(approval.state)) {
						return approval;
					}
				}
			}
			return null;
		}

		/** Starts on a day from start to end (yyyy-MM-dd). */
		public boolean startsWithin(String start, String end) {
			String day = this.start.substring(0, 10);
			return day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
		}

		/** Agreed by every approver (a request with none is agreed when filed). */
		public boolean approved() {
			return "2".equals(state) && (approvals.isEmpty() || approvals.get(approvals.size() - 1).state.equals("1"));
		}
	}

	public static class Approval {
		public String ee_id;
		/** "0" waiting, "1" agreed, "2" rejected. */
		public String state = "0";
		public String opinion = "", time = "";
	}

	/** An approver's review of an employee's request, which that employee is told of. */
	public static class Notice {
		public final Application application;
		public final Approval approval;

		Notice(Application application, Approval approval) {
			this.application = application;
			this.approval = approval;
		}
	}

	/** A mail the server sent, such as a new password from forgotPassword.do. */
	public static class Mail {
		public final String to, subject, text;

		Mail(String to, String subject, String text) {
			this.to = to;
			this.subject = subject;
			this.text = text;
		}
	}

	public static class Reminder {
		public String remind_id, ee_id, type, remind_name, remind_user, remind_date;
	}

	public static final String DATE = "yyyy-MM-dd";
	public static final String TIME = "yyyy-MM-dd HH:mm";

	public final List<Employee> employees = load("employees.json", new com.google.gson.reflect.TypeToken<List<Employee>>() {
	}.getType());
	public final List<Application> applications = load("applications.json", new com.google.gson.reflect.TypeToken<List<Application>>() {
	}.getType());
	public final List<Reminder> reminders = load("reminders.json", new com.google.gson.reflect.TypeToken<List<Reminder>>() {
	}.getType());

	/** Every mail the server sent, oldest first. */
	public final List<Mail> outbox = Collections.synchronizedList(new ArrayList<Mail>());

	/** Each employee's suggestions (saveAdvice.do), oldest first. */
	public final Map<String, List<String>> advice = new ConcurrentHashMap<String, List<String>>();

	/** Each employee's push device token, as the app last saved it. */
	public final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();

	/**
	 * Reads data/NAME. In its text $M stands for this month (yyyy-MM), $L for last month and $Y
	 * for this year, so the seeded records stay current.
	 */
	public static <T> T load(String name, Type type) {
		try (InputStream in = Store.class.getResourceAsStream("data/" + name)) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Calendar month = Calendar.getInstance();
			String thisMonth = new SimpleDateFormat("yyyy-MM").format(month.getTime());
			month.add(Calendar.MONTH, -1);
			text = text.replace("$M", thisMonth).replace("$L", new SimpleDateFormat("yyyy-MM").format(month.getTime()))
					.replace("$Y", thisMonth.substring(0, 4));
			return new Gson().fromJson(text, type);
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
	}

	public static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public synchronized Employee employee(String eeId) {
		for (Employee employee : employees) {
			if (employee.ee_id.equals(eeId)) {
				return employee;
			}
		}
		return null;
	}

	public synchronized Employee user(String company, String userName) {
		for (Employee employee : employees) {
			if (employee.company.equals(company) && employee.user_name.equals(userName)) {
				return employee;
			}
		}
		return null;
	}

	public synchronized List<Employee> reportsOf(String eeId) {
		List<Employee> reports = new ArrayList<Employee>();
		for (Employee employee : employees) {
			if (eeId.equals(employee.manager)) {
				reports.add(employee);
			}
		}
		return reports;
	}

	public synchronized Application application(String id) {
		for (Application application : applications) {
			if (application.id.equals(id)) {
				return application;
			}
		}
		return null;
	}

	/** Files a request with the applicant's chain of managers as its approvers. */
	public synchronized Application file(Application application) {
		application.id = "A" + (1001 + applications.size());
		application.apply_time = now(TIME);
		for (Employee boss = employee(employee(application.ee_id).manager); boss != null; boss = employee(boss.manager)) {
			Approval approval = new Approval();
			approval.ee_id = boss.ee_id;
			application.approvals.add(approval);
		}
		if (application.approvals.isEmpty()) {
			application.state = "2";
		}
		applications.add(application);
		return application;
	}

	/** The applicant's own requests, newest first. */
	public synchronized List<Application> applicationsOf(String eeId) {
		List<Application> mine = new ArrayList<Application>();
		for (Application application : applications) {
			if (application.ee_id.equals(eeId)) {
				mine.add(0, application);
			}
		}
		return mine;
	}

	/** The requests waiting for this approver. */
	public synchronized List<Application> todosOf(String eeId) {
		List<Application> todos = new ArrayList<Application>();
		for (Application application : applications) {
			Approval current = application.current();
			if (current != null && current.ee_id.equals(eeId)) {
				todos.add(application);
			}
		}
		return todos;
	}

	/**
	 * The current approver agrees ("1") or rejects ("2"). A rejection, or the last agreement,
	 * finishes the request; an earlier agreement puts it in process. False if it wasn't theirs.
	 */
	public synchronized boolean review(Application application, String approverId, String result, String opinion) {
		Approval current = application.current();
		if (current == null || !current.ee_id.equals(approverId) || !(result.equals("1") || result.equals("2"))) {
			return false;
		}
		current.state = result;
		current.opinion = opinion;
		current.time = now(TIME);
		application.state = result.equals("2") || application.current() == null ? "2" : "1";
		return true;
	}

	/** The reviews others made of this employee's requests, newest first: their notices. */
	public synchronized List<Notice> noticesOf(String eeId) {
		List<Notice> notices = new ArrayList<Notice>();
		for (Application application : applications) {
			if (application.ee_id.equals(eeId)) {
				for (Approval approval : application.approvals) {
					if (!approval.state.equals("0")) {
						notices.add(0, new Notice(application, approval));
					}
				}
			}
		}
		return notices;
	}

	public synchronized List<Reminder> remindersOf(String eeId) {
		List<Reminder> mine = new ArrayList<Reminder>();
		for (Reminder reminder : reminders) {
			if (reminder.ee_id.equals(eeId)) {
				mine.add(reminder);
			}
		}
		return mine;
	}
}
