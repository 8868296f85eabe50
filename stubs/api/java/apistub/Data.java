package apistub;

// Stands in for the study app's server database: the seed data of ApiServer (apistub/seed.json or another
// file), loaded with Gson into plain public classes that the server changes as requests come in.

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Data {
  public String date;
  public String agreement;
  public String privacy;
  public Version version;
  public List<Account> accounts;
  public List<Course> courses;
  public List<Chapter> chapters;
  public List<Exercise> exercises;
  public List<Banner> banners;
  public List<Notice> notices;
  public List<Policy> policies;
  public List<Job> jobs;

  public static class Account {
    public String uid, phone, pwd, name, idCard, sex, age;
    public String face, zurl, furl; // names of the face, ID front and ID back photos under files/
    public boolean auth; // real-name checked
    public boolean started = true; // the account's class period has begun
  }

  public static class Course {
    public String cid, isMajor, code, name, intro, teacher, img;
  }

  public static class Chapter {
    public String chapterId, cid, name, intro, video, isFace, isLivetests;
    public int length; // seconds
    public int[] catchTimes; // the three capture seconds; quarter marks when absent
  }

  public static class Exercise {
    public String eid, chapterId, type, ename, options, answer, score, analysis;
  }

  public static class Banner {
    public String id, title, url, img;
  }

  public static class Notice {
    public String nid, name, content;
  }

  public static class Policy {
    public String id, name, intro, content, img;
  }

  public static class Job {
    public String jobId, jobName, company, companyIntro, jobIntro, demands, tel;
  }

  public static class Version {
    public int versionCode;
    public String version, isMust, updateLog, apk;
  }

  /** Reads the given data file, or apistub/seed.json from the classpath when path is null. */
  public static Data load(String path) throws IOException {
    InputStream in = path == null ? Data.class.getResourceAsStream("/apistub/seed.json") : Files.newInputStream(Paths.get(path));
    try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      return new Gson().fromJson(r, Data.class);
    }
  }

  public Account account(String uid) {
    for (Account a : accounts) if (a.uid.equals(uid)) return a;
    return null;
  }

  public Account byPhone(String phone) {
    for (Account a : accounts) if (a.phone.equals(phone)) return a;
    return null;
  }

  public Course course(String cid) {
    for (Course c : courses) if (c.cid.equals(cid)) return c;
    return null;
  }

  public Chapter chapter(String chapterId) {
    for (Chapter h : chapters) if (h.chapterId.equals(chapterId)) return h;
    return null;
  }

  public List<Chapter> chapters(String cid) {
    List<Chapter> list = new ArrayList<>();
    for (Chapter h : chapters) if (h.cid.equals(cid)) list.add(h);
    return list;
  }

  public Exercise exercise(String eid) {
    for (Exercise e : exercises) if (e.eid.equals(eid)) return e;
    return null;
  }
}
