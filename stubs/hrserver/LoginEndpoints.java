// Part of the stand-in HR server (see HrServer): sign-in, sign-out and the employees' photos.
package hrserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class LoginEndpoints {
	private static final List<Map<String, String>> MENU = Store.load("menu.json",
			new com.google.gson.reflect.TypeToken<List<Map<String, String>>>() {
			}.getType());

	static void register(final HrServer server) {
		server.on("/hra/mob/login/getUserInfo.do", call -> {
			Store.Employee employee = server.store.user(call.param("client_code"), call.param("username"));
			if (employee == null || !employee.password.equals(call.param("password"))) {
				return HrServer.fail("Wrong company code, user name or password");
			}
			server.signIn(call, employee.ee_id);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("user_info", userInfo(call, employee));
			data.put("menu_info", MENU);
			return HrServer.ok(data);
		});
		server.on("/hra/mob/login/logOut.do", call -> {
			server.signOut(call);
			return HrServer.ok(null);
		});
		server.on("/hra/photo", call -> photo(server.store.employee(call.param("ee_id"))));
	}

	/** The absolute URL of an employee's photo on this server. */
	static String photoUrl(Call call, Store.Employee employee) {
		return call.server.url() + "/hra/photo?ee_id=" + employee.ee_id;
	}

	private static Map<String, String> userInfo(Call call, Store.Employee employee) {
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("sip", employee.company);
		info.put("user_id", employee.user_id);
		info.put("ee_id", employee.ee_id);
		info.put("ee_name", employee.name);
		info.put("ee_head", photoUrl(call, employee));
		info.put("po_id", employee.po_id);
		info.put("po_name", employee.po_name);
		info.put("role_id", employee.role_id);
		info.put("ou_name", employee.department);
		info.put("mobile", employee.mobile);
		info.put("email", employee.email);
		return info;
	}

	/** A disc in the employee's colour, as a PNG. */
	private static Object photo(Store.Employee employee) throws IOException {
		return employee == null ? HrServer.fail("No such employee") : image(employee.photo_color, true);
	}

	/** A PNG of one solid shape: a disc, or a banner filling the image. */
	static Call.Content image(String color, boolean disc) throws IOException {
		BufferedImage image = new BufferedImage(disc ? 96 : 320, disc ? 96 : 160, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(color));
		if (disc) {
			g.fillOval(8, 8, 80, 80);
		} else {
			g.fillRect(0, 0, 320, 160);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Call.Content("image/png", out.toByteArray());
	}
}
