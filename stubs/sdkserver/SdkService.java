/*
 * Keeps customer-service data in memory, seeded in the constructor with three question types, one
 * server with one role, and two FAQ entries. Every handler except types and faq looks up the
 * caller through SdkAccounts.user and fails when that gives null. A question's is_reply starts at
 * 1 after the automatic service reply, becomes 0 after a user follow-up, and becomes 3 once rated;
 * later follow-ups keep the rating. Lists are filtered, then paged by page (from 1) and limit
 * (default 200).
 */
package sdkserver;

/*
 * Part of the SDK server stand-in (see SdkServer): customer service. Question types, servers and
 * their roles, the FAQ, and each user's questions with their reply threads, held in memory. Every
 * new question gets a service reply, so threads show both sides.
 */

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static sdkserver.SdkServer.empty;
import static sdkserver.SdkServer.fail;
import static sdkserver.SdkServer.now;
import static sdkserver.SdkServer.ok;

class SdkService {

    /** is_reply values: 0 = waiting for service, 1 = service replied, 3 = rated. */
    private static final String[] STATUS = {"處理中", "已回覆", "", "已評價"};

    /** A user's question and its thread. */
    private static final class Question {
        int id;
        String uid;
        String title;
        String descript;
        int typeId;
        String uploadFilePath;
        String createAt;
        int isReply;
        int star;
        final JSONArray replies = new JSONArray();
    }

    private final SdkAccounts accounts;
    final Map<Integer, String> types = new LinkedHashMap<>();
    private final JSONArray servers = new JSONArray();
    private final Map<String, JSONArray> roles = new LinkedHashMap<>();
    private final JSONArray faqs = new JSONArray();
    private final List<Question> questions = new ArrayList<>();

    SdkService(SdkAccounts accounts) {
        this.accounts = accounts;
        types.put(1, "帳號問題");
        types.put(2, "儲值問題");
        types.put(3, "遊戲問題");
        addServer(1, "S1 伺服器", "1001");
        addRole("1001", "20001", "勇者");
        addFaq(1, "忘記密碼怎麼辦？", "<p>在登入頁點「忘記密碼」，以綁定的信箱收取驗證碼後重設。</p>");
        addFaq(2, "儲值未到帳", "<p>請提供訂單編號與角色名稱，客服會盡快處理。</p>");
    }

    void addServer(int id, String name, String cpsid) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("cpsid", cpsid);
        servers.add(o);
    }

    void addRole(String cpsid, String roleId, String nickname) {
        JSONObject o = new JSONObject(true);
        o.put("role_id", roleId);
        o.put("nickname", nickname);
        JSONArray list = roles.get(cpsid);
        if (list == null) {
            list = new JSONArray();
            roles.put(cpsid, list);
        }
        list.add(o);
    }

    void clearRoles(String cpsid) {
        roles.remove(cpsid);
    }

    void addFaq(int typeId, String title, String html) {
        JSONObject o = new JSONObject(true);
        o.put("type_id", typeId);
        o.put("title", title);
        o.put("descript", html);
        faqs.add(o);
    }

    JSONObject types(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> e : types.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("id", e.getKey());
            o.put("name", e.getValue());
            list.add(o);
        }
        return ok(list);
    }

    JSONObject servers(Map<String, String> p) {
        return accounts.user(p) == null ? fail("please log in first") : ok(servers);
    }

    /** The roles of the server cpsid (an empty list when it has none). */
    JSONObject roles(Map<String, String> p) {
        if (accounts.user(p) == null) {
            return fail("please log in first");
        }
        JSONArray list = roles.get(p.get("cpsid"));
        return ok(list == null ? new JSONArray() : list);
    }

    /** FAQ: title ("0" = any) is a substring filter, type_id ("0" = all) a type filter; paged. */
    JSONObject faq(Map<String, String> p) {
        String title = p.get("title");
        String type = p.get("type_id");
        JSONArray list = new JSONArray();
        for (Object f : faqs) {
            JSONObject o = (JSONObject) f;
            if (!empty(title) && !title.equals("0") && !o.getString("title").contains(title)) {
                continue;
            }
            if (!empty(type) && !type.equals("0") && !type.equals(o.getString("type_id"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("title", o.getString("title"));
            item.put("descript", o.getString("descript"));
            list.add(item);
        }
        return ok(page(list, p));
    }

    JSONObject ask(Map<String, String> p) {
        SdkAccounts.Account a = accounts.user(p);
        if (a == null) {
            return fail("please log in first");
        }
        if (empty(p.get("title")) || empty(p.get("descript"))) {
            return fail("title and description are required");
        }
        int typeId = intOf(p.get("question_type_id"));
        if (!types.containsKey(typeId)) {
            return fail("please select a question type");
        }
        JSONObject d = new JSONObject();
        d.put("id", addQuestion(a, typeId, p.get("title"), p.get("descript"), p.get("upload_file_path")));
        return ok(d);
    }

    /** Stores a's question with the service's first reply; returns its id. */
    int addQuestion(SdkAccounts.Account a, int typeId, String title, String descript, String file) {
        Question q = new Question();
        q.id = questions.size() + 1;
        q.uid = a.uid;
        q.title = title;
        q.descript = descript;
        q.typeId = typeId;
        q.uploadFilePath = empty(file) ? "" : file;
        q.createAt = now();
        q.replies.add(reply(1, "您好，我們已收到您的問題「" + q.title + "」，客服會盡快為您處理。", ""));
        q.isReply = 1;
        questions.add(q);
        return q.id;
    }

    /** The user's questions, newest first. */
    JSONObject list(Map<String, String> p) {
        SdkAccounts.Account a = accounts.user(p);
        if (a == null) {
            return fail("please log in first");
        }
        JSONArray list = new JSONArray();
        for (int i = questions.size() - 1; i >= 0; i--) {
            Question q = questions.get(i);
            if (!q.uid.equals(a.uid)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", q.id);
            o.put("is_reply", q.isReply);
            o.put("gender", a.gender);
            o.put("title", q.title);
            o.put("create_at", q.createAt);
            o.put("text", STATUS[q.isReply]);
            o.put("star", q.star);
            list.add(o);
        }
        return ok(page(list, p));
    }

    /** The question (id) and its replies. */
    JSONObject reply(Map<String, String> p) {
        SdkAccounts.Account a = accounts.user(p);
        if (a == null) {
            return fail("please log in first");
        }
        Question q = question(a, p.get("id"));
        if (q == null) {
            return fail("question not found");
        }
        JSONObject head = new JSONObject(true);
        head.put("front_name", a.name);
        head.put("question_type", types.get(q.typeId));
        head.put("gender", a.gender);
        head.put("create_at", q.createAt);
        head.put("content", q.descript);
        head.put("upload_file_path", q.uploadFilePath);
        JSONObject d = new JSONObject(true);
        d.put("data", head);
        d.put("replyListMessageBeanData", q.replies);
        return ok(d);
    }

    /** The user's follow-up (content and/or picture) on question_id. */
    JSONObject append(Map<String, String> p) {
        SdkAccounts.Account a = accounts.user(p);
        if (a == null) {
            return fail("please log in first");
        }
        Question q = question(a, p.get("question_id"));
        if (q == null) {
            return fail("question not found");
        }
        String content = p.get("content") == null ? "" : p.get("content");
        String file = p.get("upload_file_path") == null ? "" : p.get("upload_file_path");
        if (content.isEmpty() && file.isEmpty()) {
            return fail("content is required");
        }
        q.replies.add(reply(0, content, file));
        if (q.isReply != 3) {
            q.isReply = 0;
        }
        return ok(new JSONObject());
    }

    /** Rates question_id with star 1-5. */
    JSONObject mark(Map<String, String> p) {
        SdkAccounts.Account a = accounts.user(p);
        if (a == null) {
            return fail("please log in first");
        }
        Question q = question(a, p.get("question_id"));
        if (q == null) {
            return fail("question not found");
        }
        int star = intOf(p.get("star"));
        if (star < 1 || star > 5) {
            return fail("star must be 1 to 5");
        }
        q.star = star;
        q.isReply = 3;
        return ok(new JSONObject());
    }

    private Question question(SdkAccounts.Account a, String id) {
        int n = intOf(id);
        for (Question q : questions) {
            if (q.id == n && q.uid.equals(a.uid)) {
                return q;
            }
        }
        return null;
    }

    private static JSONObject reply(int isWaiter, String content, String file) {
        JSONObject o = new JSONObject(true);
        o.put("is_waiter", isWaiter);
        o.put("create_at", now());
        o.put("content", content);
        o.put("upload_file_path", file);
        return o;
    }

    /** data: {"data": the page of list (page from 1, limit items)}. */
    private static JSONObject page(JSONArray list, Map<String, String> p) {
        int page = Math.max(1, intOf(p.get("page")));
        int limit = intOf(p.get("limit")) > 0 ? intOf(p.get("limit")) : 200;
        int from = Math.min(list.size(), (page - 1) * limit);
        JSONObject d = new JSONObject();
        d.put("data", new JSONArray(list.subList(from, Math.min(list.size(), from + limit))));
        return d;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
