package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in endpoints of the sign-in and account screens: picture captcha, SMS codes (none is sent:
 * the code is kept and smsCode() hands it to a test or harness), login by SMS code and by password,
 * password reset and change, phone change, profile read and update, account closing, logout, the Me
 * tab's checks and the upload of pictures and voices. Every answer follows from what was posted before.
 */
public class LoginEndpoints {

    static class User {
        String phone, password, userName, nickName, imagePath = "", email = "", sex = "", birthday = "", signture = "";
        boolean closed;
        final Map<String, String> auth = new ConcurrentHashMap<>();
    }

    static class State {
        final Map<String, User> users = new ConcurrentHashMap<>();
        final Map<String, String> tokens = new ConcurrentHashMap<>();
        final Map<String, String> authCodes = new ConcurrentHashMap<>();
        final Map<String, String> captchas = new ConcurrentHashMap<>();
        final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        final Set<String> verified = ConcurrentHashMap.newKeySet();
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final Random random = new Random();

        String digits(int n) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < n; i++) b.append(random.nextInt(10));
            return b.toString();
        }
    }

    static State st(BackendServer s) {
        return s.state("login", State::new);
    }

    /** The SMS code last issued to phone, or null. */
    public static String smsCode(BackendServer s, String phone) {
        return st(s).smsCodes.get(phone);
    }

    /** The picture code last issued to phone, or null. */
    public static String captcha(BackendServer s, String phone) {
        return st(s).captchas.get(phone);
    }

    /** Registers phone with password (as a sign-up elsewhere would). */
    public static void addUser(BackendServer s, String phone, String password) {
        user(st(s), phone).password = password;
    }

    /** Sets one of the Me tab's answers for phone: bindRoomStatus, face, card, share, family, monitor, notDisturb. */
    public static void setAuth(BackendServer s, String phone, String key, String value) {
        user(st(s), phone).auth.put(key, value);
    }

    static User user(State st, String phone) {
        return st.users.computeIfAbsent(phone, p -> {
            User u = new User();
            u.phone = p;
            u.userName = p;
            u.nickName = "用户" + p.substring(Math.max(0, p.length() - 4));
            return u;
        });
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Handled (result 0) with the service's answer code c. */
    static JsonObject code(String c, String reason) {
        return BackendServer.fail(c, reason);
    }

    static JsonObject login(State st, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.phone);
        JsonObject a = code("0", "");
        a.addProperty("token", token);
        a.addProperty("userAccount", "u" + u.phone);
        String sent = b64(u.password);
        a.addProperty("password", sent);
        xmppAccount("u" + u.phone, u.password); // the platform's XMPP account for userAccount
        return a;
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Creates (or resets) the account on the XMPP server of build/xmpp-server.sh, where that is set up. */
    static void xmppAccount(String user, String password) {
        if (!new File("build/xmpp-server.sh").isFile()) return;
        try {
            new ProcessBuilder("bash", "build/xmpp-server.sh", "adduser", user, password).inheritIO().start().waitFor();
        } catch (IOException e) {
            System.err.println("xmpp adduser: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Issues an SMS code for phone if pic is the picture code issued to captchaPhone. */
    static JsonObject issueSms(State st, String captchaPhone, String phone, String pic) {
        String want = st.captchas.get(captchaPhone);
        if (want == null || !want.equalsIgnoreCase(pic)) return code("2", "图形验证码错误");
        st.captchas.remove(captchaPhone);
        st.smsCodes.put(phone, st.digits(6));
        return code("1", "");
    }

    static boolean checkSms(State st, String phone, String sms) {
        String want = st.smsCodes.get(phone);
        if (want == null || !want.equals(sms)) return false;
        st.smsCodes.remove(phone);
        st.verified.add(phone);
        return true;
    }

    public static void install(BackendServer s) {
        State st = st(s);
        s.post("/uums/servlet/getAuthcodeServlet", (b, h) -> {
            String code = st.digits(8);
            st.authCodes.put(str(b, "phone"), code);
            JsonObject a = BackendServer.ok();
            a.addProperty("authCode", code);
            return a;
        });
        s.post("/uums/servlet/getAuthPicRandomServlet", (b, h) -> {
            if (st.authCodes.remove(str(b, "phone")) == null || str(b, "authCode").isEmpty())
                return BackendServer.fail(1, "请先获取授权码");
            return picture(s, st, str(b, "phone"));
        });
        s.post("/uums/servlet/getPicRandomServlet", (b, h) -> picture(s, st, str(b, "phone")));
        s.raw("/uums/picRandom", ex -> {
            String q = ex.getRequestURI().getQuery();
            String phone = q == null ? "" : q.replaceAll(".*phone=([^&]*).*", "$1");
            send(ex, "image/png", png(st.captchas.getOrDefault(phone, "")));
        });
        s.post("/uums/servlet/getRandomCodeForSmsLogin", (b, h) ->
                issueSms(st, str(b, "phone"), str(b, "phone"), str(b, "picRandom")));
        s.post("/uums/servlet/smsUserLogin", (b, h) -> {
            String phone = str(b, "mobile");
            if (!checkSms(st, phone, str(b, "smsVerifyCode"))) return code("2", "短信验证码不正确");
            st.verified.remove(phone);
            User u = user(st, phone);
            if (u.closed) return code("1", "账号已注销");
            if (u.password == null) u.password = "p" + st.digits(8);
            return login(st, u);
        });
        s.post("/uums/servlet/userLoginServlet", (b, h) -> {
            User u = st.users.get(str(b, "account"));
            if (u == null || u.password == null) return code("1", "账号不存在");
            if (u.closed) return code("1", "账号已注销");
            if (!u.password.equals(str(b, "password"))) return code("1", "密码错误");
            return login(st, u);
        });
        s.post("/uums/servlet/checkRandomCodeForFindPwd", (b, h) ->
                checkSms(st, str(b, "phone"), str(b, "randomCode")) ? code("1", "") : code("0", "验证码错误"));
        s.post("/uums/servlet/setNewPwdForFindPwd", (b, h) -> {
            if (!st.verified.remove(str(b, "phone"))) return code("0", "请先验证短信验证码");
            user(st, str(b, "phone")).password = str(b, "password");
            return code("1", "");
        });
        s.post("/uums/servlet/searchUserInfoServlet", (b, h) -> {
            User u = current(st, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            JsonObject obj = new JsonObject();
            obj.addProperty("userName", u.userName);
            obj.addProperty("nickName", u.nickName);
            obj.addProperty("imagePath", u.imagePath);
            obj.addProperty("mobile", u.phone);
            obj.addProperty("email", u.email);
            obj.addProperty("sex", u.sex);
            obj.addProperty("birthday", u.birthday);
            obj.addProperty("signture", u.signture);
            JsonObject a = BackendServer.ok();
            a.add("obj", obj);
            return a;
        });
        s.post("/uums/servlet/updateUserInfoServlet", (b, h) -> {
            User u = current(st, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            JsonObject o = b.has("obj") && b.get("obj").isJsonObject() ? b.getAsJsonObject("obj") : b;
            if (o.has("userName")) u.userName = str(o, "userName");
            if (o.has("nickName")) u.nickName = str(o, "nickName");
            if (o.has("imagePath")) u.imagePath = str(o, "imagePath");
            if (o.has("email")) u.email = str(o, "email");
            if (o.has("sex")) u.sex = str(o, "sex");
            if (o.has("birthday")) u.birthday = str(o, "birthday");
            if (o.has("signture")) u.signture = str(o, "signture");
            return BackendServer.ok();
        });
        s.post("/uums/servlet/closeUserAccountServlet", (b, h) -> {
            User u = current(st, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            u.closed = true;
            return BackendServer.ok();
        });
        s.post("/uums/servlet/getRandomCodeForChangePwd", (b, h) -> {
            User u = current(st, h);
            return u == null ? BackendServer.fail(1, "未登录") : issueSms(st, u.phone, u.phone, str(b, "picRandom"));
        });
        s.post("/uums/servlet/checkRandomCodeForChangePwd", (b, h) -> {
            User u = current(st, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            return checkSms(st, u.phone, str(b, "randomCode")) ? code("1", "") : code("0", "验证码不一致");
        });
        s.post("/uums/servlet/setNewPwdForChangePwd", (b, h) -> {
            User u = current(st, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            if (!st.verified.remove(u.phone)) return code("0", "短信验证码不正确");
            u.password = str(b, "password");
            return code("1", "");
        });
        s.post("/uums/servlet/getRandomCodeForChangePhoneServlet", (b, h) -> {
            String phone = str(b, "phone");
            if (!"0".equals(str(b, "flag")) && current(st, h) == null) return BackendServer.fail(1, "未登录"); // flag 0: registering
            if (st.users.containsKey(phone)) return code("0", "该手机号码已被注册");
            return issueSms(st, phone, phone, str(b, "picRandom"));
        });
        s.post("/uums/servlet/checkRandomCodeServlet", (b, h) ->
                checkSms(st, str(b, "phone"), str(b, "randomCode")) ? code("1", "") : code("0", "验证码错误"));
        s.post("/uums/servlet/changeUserPhoneServlet", (b, h) -> {
            User u = current(st, h);
            String phone = str(b, "phone");
            if (u == null) return BackendServer.fail(1, "未登录");
            if (!u.password.equals(str(b, "password"))) return code("1", "密码错误");
            if (phone.isEmpty()) return code("3", "手机号码不能为空");
            if (st.users.containsKey(phone)) return code("2", "手机号码已被注册");
            if (!st.verified.remove(phone)) return code("5", "验证码未通过");
            String old = u.phone;
            st.users.remove(old);
            if (u.userName.equals(old)) u.userName = phone;
            u.phone = phone;
            st.users.put(phone, u);
            st.tokens.replaceAll((t, p) -> p.equals(old) ? phone : p);
            return code("0", "");
        });
        s.post("/uums/servlet/userLogout", (b, h) -> {
            st.tokens.remove(str(h, "token"));
            return BackendServer.ok();
        });
        s.post("/cpsApi/user/myInfo", (b, h) -> auth(st, h, "bindRoomStatus", "bindRoomStatus", "1"));
        s.post("/cpsApi/faceInfo/validFaceAuth", (b, h) -> auth(st, h, "face", "status", "1"));
        s.post("/cpsApi/card/validApplyCardAuth", (b, h) -> auth(st, h, "card", "status", "1"));
        s.post("/cpsApi/tsms/servlet/validShareOpenAuthStatus", (b, h) -> auth(st, h, "share", "authStatus", "1"));
        s.post("/cpsApi/openDoor/validFamilyAuth", (b, h) -> auth(st, h, "family", "authStatus", "3"));
        s.post("/cpsApi/openDoor/validMonitorAuth", (b, h) -> auth(st, h, "monitor", "authStatus", "2"));
        s.post("/cpsApi/openDoor/validNotDisturbAuth", (b, h) -> auth(st, h, "notDisturb", "authStatus", "2"));
        s.raw("/oss/oss/upload", ex -> {
            String name = UUID.randomUUID() + ".jpg";
            st.files.put(name, filePart(ex));
            String url = s.url() + "/oss/file/" + name;
            JsonObject answer = BackendServer.okData(Map.of("uploadFilePath", url));
            // the older screens read list[0]: a picture's o_path (t_path its thumbnail), a voice's path
            answer.add("list", BackendServer.GSON.toJsonTree(java.util.List.of(Map.of("o_path", url, "t_path", url, "path", url))));
            send(ex, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.raw("/oss/file/", ex -> {
            byte[] f = st.files.get(ex.getRequestURI().getPath().substring("/oss/file/".length()));
            send(ex, "image/jpeg", f == null ? new byte[0] : f);
        });
    }

    static User current(State st, JsonObject header) {
        String phone = st.tokens.get(str(header, "token"));
        return phone == null ? null : st.users.get(phone);
    }

    static JsonObject auth(State st, JsonObject header, String key, String field, String dflt) {
        User u = current(st, header);
        if (u == null) return BackendServer.fail("1", "未登录");
        JsonObject data = new JsonObject();
        data.addProperty(field, u.auth.getOrDefault(key, dflt));
        return BackendServer.okData(data);
    }

    static JsonObject picture(BackendServer s, State st, String phone) {
        st.captchas.put(phone, st.digits(4));
        JsonObject a = BackendServer.ok();
        a.addProperty("picRandomUrl", s.url() + "/uums/picRandom?phone=" + phone + "&n=" + st.random.nextInt(1 << 30));
        return a;
    }

    /** The digits drawn as seven-segment figures (no fonts needed), as PNG. */
    static byte[] png(String code) throws IOException {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] r = {{4, 0, 12, 3}, {16, 3, 3, 14}, {16, 20, 3, 14}, {4, 34, 12, 3}, {1, 20, 3, 14}, {1, 3, 3, 14}, {4, 17, 12, 3}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int bits = seg[code.charAt(i) - '0'];
            for (int k = 0; k < 7; k++)
                if ((bits >> k & 1) != 0) g.fillRect(6 + i * 24 + r[k][0], 1 + r[k][1], r[k][2], r[k][3]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The content of the first file part of a multipart/form-data request. */
    static byte[] filePart(HttpExchange ex) throws IOException {
        byte[] all;
        try (InputStream in = ex.getRequestBody()) {
            all = in.readAllBytes();
        }
        String text = new String(all, StandardCharsets.ISO_8859_1);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + (ct == null ? "" : ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        int part = text.indexOf("filename=");
        if (part < 0) return all;
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
