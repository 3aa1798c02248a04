/*
 * Stand-in for the passport (https://passport.site.example: /login/dologin, /mobile/getcode,
 * /mobile/login, /third/app/oauth_login for WeChat, /third/app/comm_login for QQ; http
 * /validcode/get, the captcha image) and for https://wapp.site.example/userinfo/basicdata.
 * Its state is in the data folder:
 *   passport/rsa_private.key   the private key matching the app's RsaCryptService (PKCS#8, Base64);
 *                              the encrypted fields arrive as hex
 *   passport/users/<uid>.properties   username, password, mobile, name, pic, openid
 *   passport/ppu/<ppu>         the uid a PPU was issued to
 *   passport/vcode/<key>       the text of a captcha, used once; drawn anew at each GET of its picture
 *   passport/tokens/<token>.properties   mobile, code, time of an SMS code
 *   sms/<mobile>.txt           the last SMS code "sent" to that phone
 * A captcha is asked for from the 4th password login of a user name after 3 failures in a row,
 * and from the 3rd SMS code asked for one phone. A WeChat one-time code "openid.random" (as the
 * WeChat stand-in hands it out) and a QQ openid map to a user it holds for that openid or creates.
 */
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

class Passport {

    static final SecureRandom random = new SecureRandom();
    /** failed password logins in a row by user name, SMS codes asked by phone */
    static final Map<String, Integer> failures = new HashMap<>();
    static final Map<String, Integer> codeRequests = new HashMap<>();
    /** the WeChat codes already taken */
    static final Set<String> weChatCodes = new HashSet<>();
    static final long SMS_CODE_LIFE = 10 * 60 * 1000L;

    static void register() {
        System.setProperty("java.awt.headless", "true");
        StubServer.route("passport.site.example/login/dologin", Passport::doLogin);
        StubServer.route("passport.site.example/mobile/getcode", Passport::getCode);
        StubServer.route("passport.site.example/mobile/login", Passport::mobileLogin);
        StubServer.route("passport.site.example/third/app/oauth_login", Passport::wechatLogin);
        StubServer.route("passport.site.example/third/app/comm_login", Passport::qqLogin);
        StubServer.route("passport.site.example/validcode/get", Passport::validCode);
        StubServer.route("wapp.site.example/userinfo/basicdata", Passport::basicData);
    }

    static synchronized void doLogin(HttpExchange ex) throws Exception {
        Map<String, String> f = StubServer.form(ex);
        String username = f.getOrDefault("username", "");
        String password = decrypt(f.get("password"));
        if (!username.matches("[\\w@.\\-]{2,40}")) {
            answer(ex, 769, "用户名不合法", null);
        } else if (password == null || password.length() < 6) {
            answer(ex, 801, "密码不合法", null);
        } else if (failures.getOrDefault(username, 0) < 3 || captchaPassed(ex, f)) {
            Properties user = find("username", username);
            if (user == null || !password.equals(user.getProperty("password"))) {
                failures.merge(username, 1, Integer::sum);
                answer(ex, user == null ? 5 : 772, user == null ? "用户名不存在" : "用户名或密码错误", null);
            } else {
                failures.remove(username);
                signIn(ex, user);
            }
        }
    }

    static synchronized void getCode(HttpExchange ex) throws Exception {
        Map<String, String> f = StubServer.form(ex);
        String mobile = decrypt(f.get("mobile"));
        if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            answer(ex, 513, "手机号码格式错误", null);
        } else if (codeRequests.merge(mobile, 1, Integer::sum) < 3 || captchaPassed(ex, f)) {
            String code = String.format("%06d", random.nextInt(1000000));
            String token = hex(16);
            Properties t = new Properties();
            t.setProperty("mobile", mobile);
            t.setProperty("code", code);
            t.setProperty("time", String.valueOf(System.currentTimeMillis()));
            StubServer.store(t, "passport/tokens/" + token + ".properties");
            Files.write(StubServer.file("sms/" + mobile + ".txt").toPath(), code.getBytes(StandardCharsets.UTF_8));
            answer(ex, 0, "验证码已发送", "{\"tokencode\":" + StubServer.q(token) + "}");
        }
    }

    static synchronized void mobileLogin(HttpExchange ex) throws Exception {
        Map<String, String> f = StubServer.form(ex);
        String mobile = decrypt(f.get("mobile"));
        String token = f.getOrDefault("tokencode", "");
        File tokenFile = StubServer.file("passport/tokens/" + token + ".properties");
        Properties t = StubServer.props("passport/tokens/" + token + ".properties");
        if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            answer(ex, 513, "手机号格式错误", null);
        } else if (!token.matches("[0-9a-f]+") || !mobile.equals(t.getProperty("mobile"))) {
            answer(ex, -2, "请重新获取验证码", null);
        } else if (System.currentTimeMillis() - Long.parseLong(t.getProperty("time")) > SMS_CODE_LIFE) {
            tokenFile.delete();
            answer(ex, 529, "验证码已过期", null);
        } else if (!t.getProperty("code").equals(f.get("mobilecode"))) {
            answer(ex, 530, "验证码错误", null);
        } else {
            tokenFile.delete();
            codeRequests.remove(mobile);
            Properties user = find("mobile", mobile);
            signIn(ex, user != null ? user : create("mobile", mobile, "手机用户"));
        }
    }

    /** WeChat: the decrypted code is "openid.random", good once, and signs in the WeChat user of that openid */
    static synchronized void wechatLogin(HttpExchange ex) throws Exception {
        Map<String, String> f = StubServer.form(ex);
        String code = decrypt(f.get("code"));
        int dot = code == null ? -1 : code.indexOf('.');
        if (!"WECHAT".equals(f.get("thirdtype")) || dot < 1 || !weChatCodes.add(code)) {
            answer(ex, 1, "授权码无效", null);
        } else {
            thirdSignIn(ex, "wechat:" + code.substring(0, dot), "微信用户");
        }
    }

    /** QQ: thirdinfo is "openid＃＃openkey" (two full-width number signs) */
    static synchronized void qqLogin(HttpExchange ex) throws Exception {
        Map<String, String> f = StubServer.form(ex);
        String info = decrypt(f.get("thirdinfo"));
        String[] parts = info == null ? new String[0] : info.split("＃＃", -1);
        if (!"QQ".equals(f.get("thirdtype")) || parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            answer(ex, 1, "授权信息无效", null);
        } else {
            thirdSignIn(ex, "qq:" + parts[0], "QQ用户");
        }
    }

    static void thirdSignIn(HttpExchange ex, String openid, String namePrefix) throws Exception {
        Properties user = find("openid", openid);
        if (user == null) {
            user = create("openid", openid, namePrefix);
        }
        signIn(ex, user);
    }

    /** the captcha image of a key: a new text, kept as the key's, drawn on a PNG */
    static synchronized void validCode(HttpExchange ex) throws IOException {
        String key = StubServer.query(ex).getOrDefault("vcodekey", "");
        File f = StubServer.file("passport/vcode/" + key);
        if (!key.matches("[0-9a-f]+") || !f.isFile()) {
            StubServer.reply(ex, 404, "text/plain", "no such captcha");
            return;
        }
        String text = newCaptcha(key);
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0F4FF));
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(0x203080));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 14, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.reply(ex, 200, "image/png", png.toByteArray());
    }

    /** the user of the PPU cookie: {"code":0,"data":{"name","pic","uid"}} */
    static void basicData(HttpExchange ex) throws IOException {
        Properties user = userOf(ex);
        if (user == null) {
            StubServer.reply(ex, 200, "application/json", "{\"code\":1,\"msg\":\"未登录\"}");
            return;
        }
        StubServer.reply(ex, 200, "application/json", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":"
                + StubServer.q(user.getProperty("name")) + ",\"pic\":" + StubServer.q(user.getProperty("pic"))
                + ",\"uid\":" + user.getProperty("uid") + "}}");
    }

    /** the user a PPU (cookie PPU, else header PPU) was issued to, with its "uid"; null when none */
    static Properties userOf(HttpExchange ex) throws IOException {
        String ppu = StubServer.cookie(ex, "PPU");
        if (ppu == null) {
            ppu = ex.getRequestHeaders().getFirst("PPU");
        }
        File f = StubServer.file("passport/ppu/" + ppu);
        if (ppu == null || !ppu.matches("[0-9a-f]+") || !f.isFile()) {
            return null;
        }
        return user(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim());
    }

    static Properties user(String uid) throws IOException {
        Properties user = StubServer.props("passport/users/" + uid + ".properties");
        if (user.isEmpty()) {
            return null;
        }
        user.setProperty("uid", uid);
        return user;
    }

    static Properties find(String key, String value) throws IOException {
        File[] files = StubServer.file("passport/users/x").getParentFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            Properties user = user(f.getName().replace(".properties", ""));
            if (user != null && value.equals(user.getProperty(key))) {
                return user;
            }
        }
        return null;
    }

    /** a new user named namePrefix + uid */
    static Properties create(String key, String value, String namePrefix) throws IOException {
        long uid = 10000;
        File[] files = StubServer.file("passport/users/x").getParentFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            uid = Math.max(uid, Long.parseLong(f.getName().replace(".properties", "")));
        }
        Properties user = new Properties();
        user.setProperty(key, value);
        user.setProperty("name", namePrefix + (uid + 1));
        user.setProperty("pic", "http://img.example/avatar/default.png");
        StubServer.store(user, "passport/users/" + (uid + 1) + ".properties");
        user.setProperty("uid", String.valueOf(uid + 1));
        return user;
    }

    static void signIn(HttpExchange ex, Properties user) throws IOException {
        String ppu = hex(24);
        Files.write(StubServer.file("passport/ppu/" + ppu).toPath(), user.getProperty("uid").getBytes(StandardCharsets.UTF_8));
        answer(ex, 0, "登录成功", "{\"ppu\":" + StubServer.q(ppu) + ",\"uid\":" + user.getProperty("uid") + "}");
    }

    /** true when the captcha fields name a captcha with this text; else answers 785 or 786 with a new key */
    static boolean captchaPassed(HttpExchange ex, Map<String, String> f) throws IOException {
        String typed = f.getOrDefault("validcode", "");
        String key = f.getOrDefault("vcodekey", "");
        File old = StubServer.file("passport/vcode/" + key);
        if (!typed.isEmpty() && key.matches("[0-9a-f]+") && old.isFile()) {
            boolean right = typed.equalsIgnoreCase(new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8));
            old.delete();
            if (right) {
                return true;
            }
        }
        String newKey = hex(16);
        newCaptcha(newKey);
        answer(ex, typed.isEmpty() ? 785 : 786, typed.isEmpty() ? "请输入验证码" : "验证码错误",
                "{\"vcodekey\":" + StubServer.q(newKey) + "}");
        return false;
    }

    /** draws a new captcha text for the key and keeps it as the one to check */
    static String newCaptcha(String key) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append("23456789ABCDEFGHJKLMNPQRSTUVWXYZ".charAt(random.nextInt(32)));
        }
        Files.write(StubServer.file("passport/vcode/" + key).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return text.toString();
    }

    /** the text of a hex RSA field, or null when it does not decrypt */
    static String decrypt(String hex) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(StubServer.file("passport/rsa_private.key").toPath()));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static void answer(HttpExchange ex, int code, String msg, String data) throws IOException {
        StubServer.reply(ex, 200, "application/json", "{\"code\":" + code + ",\"msg\":" + StubServer.q(msg)
                + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }
}
