package apistub;

// Stands in for the study app's HTTP API server (every endpoint of unnamed/ApiService.kt plus GET update) and for
// the file host its replies point at (/files/: images, video, APK, agreement pages, uploaded photos).
// Usage: java apistub.ApiServer <port, 0 = any free> [data file, default apistub/seed.json]; prints its base URL.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
  /** Paths that answer only for a live token. */
  static final Set<String> TOKEN_BOUND = new java.util.HashSet<>(Arrays.asList("isLogin", "isAuth", "isStart",
      "logout", "stuCenter", "changepwd", "upIdcard", "firstAuth", "catch", "getChapters", "chapter/detail",
      "updateProgress", "getExercise", "answer", "adv/addAdv"));

  public final Data data;
  public final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> uid
  public final Map<String, String> captchas = new ConcurrentHashMap<>(); // phone -> last code sent
  public final Map<String, Integer> watched = new ConcurrentHashMap<>(); // uid/chapterId -> furthest second
  public final Set<String> answered = ConcurrentHashMap.newKeySet(); // uid/chapterId of final tests passed in
  public final Set<String> captures = ConcurrentHashMap.newKeySet(); // uid/chapterId/tags
  public final List<String[]> feedback = new CopyOnWriteArrayList<>(); // {uid, text, time}
  public final Map<String, byte[]> uploads = new ConcurrentHashMap<>(); // name under files/ -> bytes

  private final HttpServer server;
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  private final Random random = new Random();

  public ApiServer(int port, String dataFile) throws IOException {
    data = Data.load(dataFile);
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/", this::api);
    server.createContext("/files/", this::file);
    server.setExecutor(pool);
  }

  public static void main(String[] args) throws IOException {
    ApiServer s = new ApiServer(Integer.parseInt(args[0]), args.length > 1 && !args[1].isEmpty() ? args[1] : null);
    s.start();
    System.out.println(s.baseUrl());
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  public String baseUrl() {
    return host() + "api/";
  }

  public String fileUrl(String name) {
    return name == null || name.isEmpty() ? "" : host() + "files/" + name;
  }

  private String host() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** The account a live token belongs to, or null. */
  public Data.Account account(String token) {
    String uid = token == null ? null : tokens.get(token);
    return uid == null ? null : data.account(uid);
  }

  // ---- HTTP ----

  private void api(HttpExchange ex) throws IOException {
    Map<String, String> f = new HashMap<>();
    Map<String, byte[]> files = new HashMap<>();
    if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), f);
    byte[] body = readAll(ex.getRequestBody());
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.startsWith("multipart/")) parseMultipart(body, type, f, files);
    else parseForm(new String(body, StandardCharsets.UTF_8), f);
    Object reply;
    synchronized (this) {
      reply = route(ex.getRequestURI().getPath().substring("/api/".length()), f, files);
    }
    byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(200, out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }

  private void file(HttpExchange ex) throws IOException {
    String name = ex.getRequestURI().getPath().substring("/files/".length());
    byte[] b = uploads.get(name);
    InputStream in = b == null ? ApiServer.class.getResourceAsStream("/apistub/files/" + name) : null;
    if (in != null) b = readAll(in);
    if (b == null) {
      ex.sendResponseHeaders(404, -1);
      ex.close();
      return;
    }
    int from = 0, to = b.length - 1, code = 200;
    String range = ex.getRequestHeaders().getFirst("Range");
    if (range != null && range.startsWith("bytes=")) {
      String[] r = range.substring(6).split("-", -1);
      if (r[0].trim().isEmpty()) from = Math.max(0, b.length - Integer.parseInt(r[1].trim()));
      else from = Integer.parseInt(r[0].trim());
      if (!r[0].trim().isEmpty() && !r[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(r[1].trim()));
      if (from > to) {
        ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
        ex.sendResponseHeaders(416, -1);
        ex.close();
        return;
      }
      code = 206;
      ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
    }
    String ext = name.substring(name.lastIndexOf('.') + 1);
    ex.getResponseHeaders().set("Content-Type", ext.equals("mp4") ? "video/mp4" : ext.equals("png") ? "image/png"
        : ext.equals("html") ? "text/html; charset=utf-8" : ext.equals("apk") ? "application/vnd.android.package-archive"
        : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream");
    ex.getResponseHeaders().set("Accept-Ranges", "bytes");
    if (ex.getRequestMethod().equals("HEAD")) {
      ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
      ex.sendResponseHeaders(code, -1);
    } else {
      ex.sendResponseHeaders(code, to - from + 1);
      ex.getResponseBody().write(b, from, to - from + 1);
    }
    ex.close();
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    in.close();
    return out.toByteArray();
  }

  static void parseForm(String s, Map<String, String> f) throws UnsupportedEncodingException {
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) continue;
      int i = pair.indexOf('=');
      f.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
    }
  }

  /** Text parts go to f, file parts to files (their file name to f as "name:file"). */
  static void parseMultipart(byte[] body, String type, Map<String, String> f, Map<String, byte[]> files) {
    String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
    String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
    for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
      int end = part.indexOf("\r\n\r\n");
      if (end < 0) continue;
      String head = part.substring(0, end), content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
      String name = attr(head, "name"), fileName = attr(head, "filename");
      if (name == null) continue;
      if (fileName == null) {
        f.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
      } else {
        files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        f.put(name + ":file", fileName);
      }
    }
  }

  static String attr(String head, String key) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
    return m.find() ? m.group(1) : null;
  }

  // ---- replies ----

  static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static Map<String, Object> ok(String message, Object body) {
    return map("code", "200", "message", message, "success", true, "responseBody", body);
  }

  static Map<String, Object> fail(String code, String message) {
    return map("code", code, "message", message, "success", false);
  }

  /** The record fields every table of the server has. */
  Map<String, Object> stamp(Map<String, Object> m) {
    m.putAll(map("createBy", "admin", "createDate", data.date, "delFlg", "0", "updateBy", "admin", "updateDate", data.date));
    return m;
  }

  static boolean empty(String s) {
    return s == null || s.trim().isEmpty();
  }

  static String nz(String s) {
    return s == null ? "" : s;
  }

  static int num(String s, int dflt) {
    try {
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return dflt;
    }
  }

  static String pct(double p) {
    return String.format(Locale.ROOT, "%.1f%%", p);
  }

  /** One page of items; the paging fields are numbers when named in numbers ("*" = all), strings otherwise. */
  static Map<String, Object> page(List<?> all, Map<String, String> f, String numbers) {
    int n = all.size(), size = Math.max(1, num(f.get("pageSize"), 10)), p = Math.max(1, num(f.get("pageNum"), 1));
    int count = (n + size - 1) / size;
    int start = Math.min(n, (p - 1) * size), end = Math.min(n, p * size);
    String[] k = {"count", "currentPage", "pageSize", "pageCount", "previousPage", "nextPage", "startRecord", "endRecord"};
    int[] v = {n, p, size, count, Math.max(1, p - 1), Math.max(1, Math.min(count, p + 1)), start, end};
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < k.length; i++) m.put(k[i], numbers.equals("*") || numbers.equals(k[i]) ? (Object) v[i] : String.valueOf(v[i]));
    m.put("mohu", "");
    m.put("list", new ArrayList<>(all.subList(start, end)));
    return m;
  }

  String key(Data.Account a, Data.Chapter h) {
    return a.uid + "/" + h.chapterId;
  }

  int seen(Data.Account a, Data.Chapter h) {
    return a == null ? 0 : watched.getOrDefault(key(a, h), 0);
  }

  double progress(Data.Account a, Data.Chapter h) {
    return 100.0 * seen(a, h) / h.length;
  }

  /** Mean of the chapters' percentages. */
  double progress(Data.Account a, Data.Course c) {
    List<Data.Chapter> chs = data.chapters(c.cid);
    double sum = 0;
    for (Data.Chapter h : chs) sum += progress(a, h);
    return chs.isEmpty() ? 0 : sum / chs.size();
  }

  String isAnswer(Data.Account a, Data.Chapter h) {
    return String.valueOf(a != null && answered.contains(key(a, h)));
  }

  /** Saves an uploaded file part under files/up/ and returns its name there. */
  String save(Map<String, byte[]> files, Map<String, String> f, String part) {
    String fileName = f.get(part + ":file");
    String name = "up/" + UUID.randomUUID().toString().replace("-", "") + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
    uploads.put(name, files.get(part));
    return name;
  }

  static boolean has(Map<String, byte[]> files, String part) {
    return files.containsKey(part) && files.get(part).length > 0;
  }

  Object route(String path, Map<String, String> f, Map<String, byte[]> files) {
    Data.Account a = account(f.get("token"));
    if (a == null && TOKEN_BOUND.contains(path)) return fail("401", "登录已失效，请重新登录");
    switch (path) {
      case "login": {
        Data.Account u = data.byPhone(f.get("account"));
        if (u == null || !u.pwd.equals(f.get("pwd"))) return fail("500", "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return ok("登录成功", map("token", token, "isAuth", String.valueOf(u.auth), "stuName", u.name));
      }
      case "isLogin":
        return ok("已登录", null);
      case "isAuth":
        return a.auth ? ok("已实名认证", null) : fail("500", "尚未实名认证");
      case "isStart":
        return a.started ? ok("已开班", null) : fail("500", "未到开班时间");
      case "logout":
        tokens.remove(f.get("token"));
        return ok("退出成功", null);
      case "student/delete": {
        Data.Account u = data.account(f.get("uid"));
        if (u == null) return fail("500", "用户不存在");
        data.accounts.remove(u);
        tokens.values().removeIf(u.uid::equals);
        return ok("注销成功", null);
      }
      case "stuCenter":
        return ok("查询成功", map("stu", stu(a)));
      case "getCaptcha": {
        String phone = f.get("phone");
        if (data.byPhone(phone) == null) return fail("500", "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("captcha " + phone + " " + code);
        return ok("验证码已发送", null);
      }
      case "forget": {
        Data.Account u = data.byPhone(f.get("account"));
        if (u == null) return fail("500", "该手机号未注册");
        if (!captchas.containsKey(u.phone) || !captchas.get(u.phone).equals(f.get("code"))) return fail("500", "验证码错误");
        if (empty(f.get("pwd"))) return fail("500", "新密码不能为空");
        captchas.remove(u.phone);
        u.pwd = f.get("pwd");
        return ok("密码重置成功", null);
      }
      case "changepwd":
        if (!a.phone.equals(f.get("account"))) return fail("500", "账号与登录用户不一致");
        if (!a.pwd.equals(f.get("oldpwd"))) return fail("500", "原密码错误");
        if (empty(f.get("pwd"))) return fail("500", "新密码不能为空");
        a.pwd = f.get("pwd");
        return ok("密码修改成功", null);
      case "upIdcard":
        if (empty(f.get("name"))) return fail("500", "姓名不能为空");
        if (f.get("idcard") == null || f.get("idcard").trim().length() != 18) return fail("500", "身份证号应为18位");
        if (!has(files, "idfront") || !has(files, "idback")) return fail("500", "请上传身份证正反面照片");
        a.name = f.get("name").trim();
        a.idCard = f.get("idcard").trim();
        a.zurl = save(files, f, "idfront");
        a.furl = save(files, f, "idback");
        return ok("身份证上传成功", null);
      case "firstAuth":
        if (empty(a.zurl) || empty(a.furl)) return fail("500", "请先上传身份证照片");
        if (!has(files, "faceimg")) return fail("500", "请上传人脸照片");
        a.face = save(files, f, "faceimg");
        a.auth = true;
        return ok("认证成功，请重新登录", null);
      case "catch": {
        Data.Chapter h = data.chapter(f.get("chapterId"));
        if (h == null) return fail("500", "章节不存在");
        if (empty(f.get("tags"))) return fail("500", "缺少抓拍标记");
        if (!has(files, "faceimg")) return fail("500", "未收到抓拍照片");
        save(files, f, "faceimg");
        captures.add(key(a, h) + "/" + f.get("tags"));
        return ok("抓拍成功", null);
      }
      case "course/getCourses":
        return courses(a, f);
      case "course/detail": {
        Data.Course c = data.course(f.get("cid"));
        return c == null ? fail("500", "课程不存在") : ok("查询成功", map("detail", courseItem(a, c)));
      }
      case "getChapters": {
        Data.Course c = data.course(f.get("cid"));
        if (c == null) return fail("500", "课程不存在");
        List<Object> list = new ArrayList<>();
        for (Data.Chapter h : data.chapters(c.cid)) {
          list.add(stamp(map("chapterId", h.chapterId, "chapterName", h.name, "progress", pct(progress(a, h)),
              "studyTime", h.length, "cid", h.cid, "filePath", h.video, "imgUrl", fileUrl(c.img), "times", h.length - seen(a, h),
              "isAnswer", isAnswer(a, h), "isFace", h.isFace, "isLivetests", h.isLivetests, "url", fileUrl(h.video),
              "catchimgDtos", catches(a, h))));
        }
        return ok("查询成功", map("totalProgress", pct(progress(a, c)), "chapters", list));
      }
      case "chapter/detail": {
        Data.Chapter h = data.chapter(f.get("chapterId"));
        if (h == null) return fail("500", "章节不存在");
        Data.Course c = data.course(h.cid);
        return ok("查询成功", map("detail", map("chapterId", h.chapterId, "chapterName", h.name, "discripted", h.intro,
            "cid", h.cid, "courseName", c.name, "teacher", c.teacher, "url", fileUrl(h.video), "times", String.valueOf(h.length),
            "isFace", h.isFace, "isLivetests", h.isLivetests, "progress", pct(progress(a, h)),
            "studyTime", String.valueOf(seen(a, h)), "isAnswer", isAnswer(a, h), "catchimgDtos", catches(a, h))));
      }
      case "updateProgress": {
        Data.Chapter h = data.chapter(f.get("eid"));
        if (h == null) return fail("500", "章节不存在");
        int t = num(f.get("studyTime"), -1);
        if (t < 0) return fail("500", "学习时长不正确");
        watched.merge(key(a, h), Math.min(t, h.length), Math::max);
        return ok("进度已保存", null);
      }
      case "getExercise": {
        Data.Chapter h = data.chapter(f.get("cid"));
        if (h == null) return fail("500", "章节不存在");
        List<Object> list = new ArrayList<>();
        for (Data.Exercise e : data.exercises) {
          if (e.chapterId.equals(h.chapterId)) list.add(stamp(map("eid", e.eid, "ename", e.ename, "options", e.options,
              "score", e.score, "analysis", e.analysis, "answer", e.answer, "type", e.type, "chapterId", e.chapterId)));
        }
        String isCatch = !"1".equals(h.isFace) || captures.contains(key(a, h) + "/xt") ? "1" : "0";
        return ok("查询成功", map("isCatch", isCatch, "exercises", list));
      }
      case "answer":
        return answer(a, f);
      case "getBanner": {
        List<Object> list = new ArrayList<>();
        for (Data.Banner b : data.banners) {
          list.add(map("bannerId", b.id, "bannerTitle", b.title, "bannerUrl", b.url, "isShow", "1", "bannerImg", fileUrl(b.img)));
        }
        Map<String, Object> r = ok("查询成功", map("banner", list));
        r.put("success", "true");
        return r;
      }
      case "getNotices": {
        List<Object> list = new ArrayList<>();
        for (Data.Notice n : data.notices) {
          list.add(stamp(map("content", n.content, "nid", n.nid, "noticeName", n.name, "status", "1")));
        }
        return ok("查询成功", map("notices", list));
      }
      case "getPolicys": {
        List<Object> list = new ArrayList<>();
        for (Data.Policy p : data.policies) {
          list.add(stamp(map("content", p.content, "id", p.id, "imgUrl", fileUrl(p.img), "intro", p.intro, "name", p.name, "status", "1")));
        }
        return ok("查询成功", map("policys", page(list, f, "")));
      }
      case "job/getJobList": {
        List<Object> list = new ArrayList<>();
        for (Data.Job j : data.jobs) {
          list.add(stamp(map("company", j.company, "companyIntro", j.companyIntro, "demands", j.demands, "jobId", j.jobId,
              "jobIntro", j.jobIntro, "jobName", j.jobName, "tel", j.tel)));
        }
        return ok("查询成功", map("page", page(list, f, "*")));
      }
      case "adv/addAdv":
        if (empty(f.get("advance"))) return fail("500", "反馈内容不能为空");
        feedback.add(new String[] {a.uid, f.get("advance"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())});
        return ok("感谢您的反馈", null);
      case "update": {
        Data.Version v = data.version;
        Map<String, Object> u = map("isMust", v.isMust, "updateLog", v.updateLog, "url", fileUrl(v.apk),
            "version", v.version, "versionCode", v.versionCode);
        Map<String, Object> r = ok("查询成功", u);
        r.putAll(u);
        return r;
      }
      case "agreement":
        return ok("查询成功", map("agreeurl", fileUrl(data.agreement)));
      case "policies":
        return ok("查询成功", map("policyurl", fileUrl(data.privacy)));
      default:
        return fail("404", "接口不存在");
    }
  }

  /** The three capture points of a chapter, isCatch "1" where this account's capture is recorded. */
  List<Object> catches(Data.Account a, Data.Chapter h) {
    List<Object> list = new ArrayList<>();
    for (int k = 0; k < 3; k++) {
      String tags = h.chapterId + "-" + (k + 1);
      int t = h.catchTimes != null ? h.catchTimes[k] : h.length * (k + 1) / 4;
      boolean done = a != null && captures.contains(key(a, h) + "/" + tags);
      list.add(map("tags", tags, "isCatch", done ? "1" : "0", "times", String.valueOf(t)));
    }
    return list;
  }

  Map<String, Object> courseItem(Data.Account a, Data.Course c) {
    boolean face = false, live = false;
    for (Data.Chapter h : data.chapters(c.cid)) {
      face |= "1".equals(h.isFace);
      live |= "1".equals(h.isLivetests);
    }
    return stamp(map("cid", c.cid, "totalProgress", pct(progress(a, c)), "courseCode", c.code, "courseName", c.name,
        "gid", c.isMajor, "imgUrl", fileUrl(c.img), "intro", c.intro, "status", "1", "isFace", face ? "1" : "0",
        "isLivetests", live ? "1" : "0"));
  }

  /** With a token field: the array of the page's courses; without: the page object. */
  Object courses(Data.Account a, Map<String, String> f) {
    List<Object> list = new ArrayList<>();
    for (Data.Course c : data.courses) {
      if (f.get("isMajor") != null && !c.isMajor.equals(f.get("isMajor"))) continue;
      if (f.containsKey("token")) {
        list.add(courseItem(a, c));
      } else {
        list.add(stamp(map("chours", String.valueOf(data.chapters(c.cid).size()), "cid", c.cid, "courseCode", c.code,
            "courseName", c.name, "courseType", c.isMajor, "gid", c.isMajor, "gname", "1".equals(c.isMajor) ? "专业课" : "公共课",
            "imgUrl", fileUrl(c.img), "intro", c.intro, "status", "1")));
      }
    }
    return ok("查询成功", f.containsKey("token") ? page(list, f, "*").get("list") : page(list, f, "pageCount"));
  }

  Map<String, Object> stu(Data.Account a) {
    int study = 0, finish = 0, ended = 0;
    for (Data.Course c : data.courses) {
      double p = progress(a, c);
      if (p >= 100) finish++;
      else if (p > 0) study++;
    }
    for (String k : answered) if (k.startsWith(a.uid + "/")) ended++;
    return stamp(map("account", a.phone, "age", nz(a.age), "bid", "1", "cid", "", "comId", "1", "isAuth", String.valueOf(a.auth),
        "endNum", String.valueOf(ended), "faceUrl", fileUrl(a.face), "finishNum", String.valueOf(finish), "furl", fileUrl(a.furl),
        "idCard", nz(a.idCard), "isAgree", "1", "pwd", "", "sex", nz(a.sex), "stuName", a.name, "studyNum", String.valueOf(study),
        "uid", a.uid, "auth", a.auth ? "1" : "0", "zurl", fileUrl(a.zurl)));
  }

  Object answer(Data.Account a, Map<String, String> f) {
    List<Map<String, String>> list;
    try {
      list = gson.fromJson(f.get("list"), new TypeToken<List<Map<String, String>>>() {}.getType());
    } catch (RuntimeException e) {
      return fail("500", "答案格式不正确");
    }
    if (list == null || list.isEmpty()) return fail("500", "请至少作答一题");
    int score = 0, right = 0;
    Data.Chapter h = null;
    for (Map<String, String> item : list) {
      Data.Exercise e = data.exercise(item.get("exId"));
      if (e == null) return fail("500", "题目不存在");
      h = data.chapter(e.chapterId);
      if (!h.cid.equals(f.get("cid"))) return fail("500", "题目不属于该课程");
      if (e.answer.equals(item.get("answer"))) {
        right++;
        score += num(e.score, 0);
      }
    }
    if ("true".equals(f.get("isLast"))) answered.add(key(a, h));
    return ok("提交成功", map("exercises", map("score", String.valueOf(score), "errorNum", String.valueOf(list.size() - right),
        "rightNum", String.valueOf(right))));
  }
}
