/*
 * Part of the backend stand-in (see BackendServer): the cloud's state and its API. Everything is
 * kept in memory and computed from the requests: accounts with the verification codes sent to
 * them (the "SMS" is printed), sessions by cookie, the servers it was started with, each account's
 * doors, persons and visitors with their photos and door bindings, and the access records the
 * doors log when they open.
 */
package backend;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class Cloud {
    /** The cloud could not reach the door: the app is to open it through the door's own API. */
    static final int DOOR_UNREACHABLE = 60019;
    static final int LOGIN_EXPIRED = 1010;
    static final int LOGGED_IN_ELSEWHERE = 1020;

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String QUERY_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    private static final Gson GSON = new Gson();

    private final List<ServerAddress> mServers;
    private final long mSessionMillis;
    private final Random mRandom = new SecureRandom();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Set<String> mVerified = new HashSet<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Set<String> mReplacedSessions = new HashSet<>();
    private final Map<String, Device> mDevices = new LinkedHashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final List<Record> mRecords = new ArrayList<>();
    private String mDirectDoor;
    private int mSequence;

    Cloud(List<ServerAddress> servers, long sessionMillis) {
        mServers = servers;
        mSessionMillis = sessionMillis;
    }

    /** A server of server/find, as the data file lists it. */
    static class ServerAddress {
        int id;
        String serverName;
        String serverIp;
        int serverImagePort;
        int serverInterfacePort;
    }

    /** An answer: {code, message, data}; session, when set, becomes the session cookie. */
    static class Answer {
        final int code;
        final String message;
        final Object data;
        String session;

        Answer(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** A request the cloud turns down with a code other than 200. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class User {
        String uid;
        String m;
        String u;
        String p;
        String avatar;
        final Map<String, Person> persons = new LinkedHashMap<>();
        final Map<Integer, Visitor> visitors = new LinkedHashMap<>();
    }

    private static class Session {
        final User user;
        long lastSeen;

        Session(User user, long lastSeen) {
            this.user = user;
            this.lastSeen = lastSeen;
        }
    }

    /** A door; the fields are the app's EGSDevice keys. */
    @SuppressWarnings("unused")
    private static class Device {
        String SzDevSerialnum;
        String SzDevName;
        String SzDevSubname;
        String SzIpAddr;
        int DwDevPort;
        int SzDevType = 48;
        int Seqid;
        String Account;
        boolean KeepAliveStatus = true;
        transient String owner;
    }

    private static class Photo {
        int id;
        String file;
        boolean readable;
    }

    /** What persons and visitors share: name, ID number, sex, photos and the doors they may pass. */
    private static class Member {
        int id;
        String name;
        String cardNum;
        int sex;
        String telephone;
        String qrcode;
        final List<Photo> photos = new ArrayList<>();
        final Set<String> doors = new LinkedHashSet<>();
    }

    private static class Person extends Member {
        String code;
        String address;
        String cardType;
    }

    private static class Visitor extends Member {
        long start;
        long end;
    }

    @SuppressWarnings("unused")
    private static class Record {
        int recordId;
        String deviceCode;
        String deviceName;
        String personCode;
        String personName;
        String passTime;
        float temperature;
        int checkModeIndex;
        String basePicture;
        transient long time;
        transient String baseFile;
        transient String accessFile;
    }

    /** The code last sent to a mobile, as its owner reads it from the SMS. */
    public synchronized String lastCode(String mobile) {
        return mCodes.get(mobile);
    }

    /** Ends every session, as if each had been idle too long. */
    public synchronized void expireSessions() {
        mSessions.clear();
    }

    /** The door station reports whether it keeps in touch with the cloud; false if it is unknown. */
    public synchronized boolean setDoorAlive(String serial, boolean alive) {
        Device device = mDevices.get(serial);
        if (device != null) {
            device.KeepAliveStatus = alive;
        }
        return device != null;
    }

    synchronized byte[] file(String name) {
        return mFiles.get(name);
    }

    /**
     * The door's own API was asked to open: the door the cloud last could not reach opens and logs
     * the opening. False when no door waits for a direct open.
     */
    synchronized boolean openDirect() {
        Device device = mDirectDoor == null ? null : mDevices.get(mDirectDoor);
        mDirectDoor = null;
        if (device == null) {
            return false;
        }
        User owner = mUsers.get(device.owner);
        logOpening(device, owner);
        return true;
    }

    synchronized Answer handle(BackendServer.Request r) {
        if (r.queryNames.contains("p") || r.queryNames.contains("np")) {
            throw new Refusal(400, "密码须放在请求体中，不能放在URL里");
        }
        switch (r.path) {
            case "user/vertify":
                return sendCode(r);
            case "user/vertifyCheck":
                return checkCode(r);
            case "user/register":
                return register(r);
            case "user/login":
                return login(r);
            case "user/reset":
                return resetForgotten(r);
            case "server/find":
                return findServers(r);
            default:
                return handleForUser(r, sessionUser(r));
        }
    }

    private Answer handleForUser(BackendServer.Request r, User user) {
        switch (r.path) {
            case "user/updateUserInfo":
                return rename(r, user);
            case "user/resetPassword":
                return changePassword(r, user);
            case "person/updatePicture":
                return updateAvatar(r, user);
            case "person/findPicture":
                return findAvatar(r, user);
            case "device/cloudUsername":
                return listDevices(r, user);
            case "device/add":
                return addDevice(r, user);
            case "device/update":
                return renameDevice(r, user);
            case "device/delete":
                return deleteDevice(r, user);
            case "device/open":
                return openDevice(r, user);
            case "device/accessDevice":
                return doorMembers(r, user);
            case "device/bondDevice":
                return bond(r, user);
            case "images/upload":
                return checkFace(r);
            case "person/cloudUsername":
                return listPersons(r, user);
            case "visitor/cloudUsername":
                return listVisitors(r, user);
            case "person/add":
                return savePerson(r, user, new Person());
            case "person/update":
                return savePerson(r, user, person(user, r.param("code")));
            case "visitor/add":
                return saveVisitor(r, user, new Visitor());
            case "visitor/update":
                return saveVisitor(r, user, visitor(user, r.param("peoId")));
            case "person/find":
                return personDetail(r, user);
            case "visitor/detail":
                return visitorDetail(r, user);
            case "person/delete":
                user.persons.remove(person(user, r.param("code")).code);
                return ok(null);
            case "visitor/delete":
                user.visitors.remove(visitor(user, r.param("peoId")).id);
                return ok(null);
            case "person/deletePersonList":
                for (String code : split(r.param("codes"))) {
                    user.persons.remove(person(user, code).code);
                }
                return ok(null);
            case "visitor/deleteVisitorList":
                for (String id : split(r.param("peoIds"))) {
                    user.visitors.remove(visitor(user, id).id);
                }
                return ok(null);
            case "accessRecords":
                return records(r, user);
            case "detailAccessRecord":
                return recordImages(r, user);
            default:
                throw new Refusal(404, "接口不存在: " + r.path);
        }
    }

    // ---- accounts ----

    private Answer sendCode(BackendServer.Request r) {
        String mobile = required(r, "m", "手机号不能为空");
        if (Boolean.parseBoolean(r.param("IsCheckRepeat")) && userByMobile(mobile) != null) {
            throw new Refusal(1002, "该手机号已注册");
        }
        String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1_000_000));
        mCodes.put(mobile, code);
        mVerified.remove(mobile);
        System.out.println("[SMS] " + mobile + ": 验证码 " + code);
        return ok(code);
    }

    private Answer checkCode(BackendServer.Request r) {
        String mobile = required(r, "m", "手机号不能为空");
        expectCode(mobile, r.param("c"));
        mVerified.add(mobile);
        return ok(null);
    }

    private Answer register(BackendServer.Request r) {
        String mobile = required(r, "m", "手机号不能为空");
        String name = required(r, "u", "用户名不能为空");
        String password = required(r, "p", "密码不能为空");
        expectCode(mobile, r.param("c"));
        if (userByMobile(mobile) != null) {
            throw new Refusal(1002, "该手机号已注册");
        }
        if (userByName(name) != null) {
            throw new Refusal(1004, "用户名已存在");
        }
        User user = new User();
        user.uid = "U" + (++mSequence);
        user.m = mobile;
        user.u = name;
        user.p = password;
        mUsers.put(user.uid, user);
        mCodes.remove(mobile);
        return ok(loginInfo(user));
    }

    private Answer login(BackendServer.Request r) {
        String serverIp = r.param("serverIp");
        boolean known = false;
        for (ServerAddress server : mServers) {
            known |= server.serverIp.equals(serverIp);
        }
        if (!known) {
            throw new Refusal(1005, "服务器不存在，请重新选择服务器");
        }
        String account = required(r, "u", "账号不能为空");
        User user = userByMobile(account) != null ? userByMobile(account) : userByName(account);
        if (user == null) {
            throw new Refusal(1006, "账号不存在");
        }
        if (!user.p.equals(r.param("p"))) {
            throw new Refusal(1007, "密码错误");
        }
        for (Iterator<Map.Entry<String, Session>> it = mSessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Session> entry = it.next();
            if (entry.getValue().user == user) {
                mReplacedSessions.add(entry.getKey());
                it.remove();
            }
        }
        String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
        mSessions.put(token, new Session(user, System.currentTimeMillis()));
        Answer answer = ok(loginInfo(user));
        answer.session = token;
        return answer;
    }

    private Answer resetForgotten(BackendServer.Request r) {
        String mobile = required(r, "m", "手机号不能为空");
        User user = userByMobile(mobile);
        if (user == null) {
            throw new Refusal(1006, "账号不存在");
        }
        if (!mVerified.remove(mobile)) {
            throw new Refusal(1003, "请先验证手机号");
        }
        user.p = required(r, "p", "密码不能为空");
        mCodes.remove(mobile);
        return ok(loginInfo(user));
    }

    private Answer rename(BackendServer.Request r, User user) {
        expectPassword(user, r.param("p"));
        String name = required(r, "nu", "用户名不能为空");
        User other = userByName(name);
        if (other != null && other != user) {
            throw new Refusal(1004, "用户名已存在");
        }
        user.u = name;
        return ok(loginInfo(user));
    }

    private Answer changePassword(BackendServer.Request r, User user) {
        expectPassword(user, r.param("p"));
        user.p = required(r, "np", "新密码不能为空");
        return ok(loginInfo(user));
    }

    private Answer updateAvatar(BackendServer.Request r, User user) {
        expectSelf(r, user);
        Photo photo = firstPhoto(r);
        if (photo == null) {
            throw new Refusal(1001, "请选择图片");
        }
        user.avatar = photo.file;
        return ok(url(r.host, photo.file));
    }

    private Answer findAvatar(BackendServer.Request r, User user) {
        expectSelf(r, user);
        String url = url(r.host, user.avatar);
        return ok(map("smalPicture", url, "bigPicture", url));
    }

    private Answer findServers(BackendServer.Request r) {
        String name = r.param("serverName");
        List<ServerAddress> found = new ArrayList<>();
        for (ServerAddress server : mServers) {
            if (name == null || server.serverName.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                found.add(server);
            }
        }
        return ok(map("list", page(found, number(r, "pageNum", 1), number(r, "pageSize", found.size()))));
    }

    // ---- doors ----

    private Answer listDevices(BackendServer.Request r, User user) {
        String keyword = r.param("keyword");
        List<Device> found = new ArrayList<>();
        for (Device device : mDevices.values()) {
            if (device.owner.equals(user.uid) && (contains(device.SzDevSubname, keyword)
                    || contains(device.SzDevSerialnum, keyword))) {
                found.add(device);
            }
        }
        return ok(found);
    }

    private Answer addDevice(BackendServer.Request r, User user) {
        String name = required(r, "deviceName", "设备名称不能为空");
        String serial = required(r, "deviceCode", "设备序列号不能为空");
        if (mDevices.containsKey(serial)) {
            throw new Refusal(2001, "设备已被绑定");
        }
        Device device = new Device();
        device.SzDevSerialnum = serial;
        device.SzDevName = serial;
        device.SzDevSubname = name;
        String[] host = r.host.split(":");
        device.SzIpAddr = host[0];
        device.DwDevPort = host.length > 1 ? Integer.parseInt(host[1]) : 80;
        device.Seqid = ++mSequence;
        device.Account = user.u;
        device.owner = user.uid;
        mDevices.put(serial, device);
        List<String> added = new ArrayList<>();
        added.add(serial);
        return ok(added);
    }

    private Answer renameDevice(BackendServer.Request r, User user) {
        Device device = device(user, r.param("deviceCode"));
        expectPassword(user, r.param("cloudUserPassword"));
        device.SzDevSubname = required(r, "deviceName", "设备名称不能为空");
        return ok(device.SzDevSubname);
    }

    private Answer deleteDevice(BackendServer.Request r, User user) {
        Device device = device(user, r.param("deviceCode"));
        mDevices.remove(device.SzDevSerialnum);
        for (Member member : members(user)) {
            member.doors.remove(device.SzDevSerialnum);
        }
        return ok(null);
    }

    private Answer openDevice(BackendServer.Request r, User user) {
        Device device = device(user, r.param("deviceCode"));
        if (!device.KeepAliveStatus) {
            mDirectDoor = device.SzDevSerialnum;
            return new Answer(DOOR_UNREACHABLE, "云端无法连接设备，请直连设备开门", null);
        }
        logOpening(device, user);
        return ok(null);
    }

    private Answer doorMembers(BackendServer.Request r, User user) {
        Device device = device(user, r.param("deviceCode"));
        String keyword = r.param("keyword");
        List<Map<String, Object>> persons = new ArrayList<>();
        List<Map<String, Object>> visitors = new ArrayList<>();
        for (Person person : user.persons.values()) {
            if (person.doors.contains(device.SzDevSerialnum) && matches(person, keyword)) {
                persons.add(simpleInfo(r.host, person, 6, person.code));
            }
        }
        for (Visitor visitor : user.visitors.values()) {
            if (visitor.doors.contains(device.SzDevSerialnum) && matches(visitor, keyword)) {
                visitors.add(simpleInfo(r.host, visitor, 9, String.valueOf(visitor.id)));
            }
        }
        return ok(map("PersonList", persons, "VistorList", visitors));
    }

    private Answer bond(BackendServer.Request r, User user) {
        BondBody body = GSON.fromJson(r.body, BondBody.class);
        if (body == null) {
            throw new Refusal(1001, "请求体为空");
        }
        List<String> serials = split(body.deviceCode);
        for (String serial : serials) {
            device(user, serial);
        }
        for (BondBody.Person person : body.addPersonList == null ? Collections.<BondBody.Person>emptyList() : body.addPersonList) {
            member(user, person).doors.addAll(serials);
        }
        for (BondBody.Person person : body.deletePersonList == null ? Collections.<BondBody.Person>emptyList() : body.deletePersonList) {
            member(user, person).doors.removeAll(serials);
        }
        return ok(null);
    }

    /** The JSON body of device/bondDevice. */
    private static class BondBody {
        String deviceCode;
        List<Person> addPersonList;
        List<Person> deletePersonList;

        private static class Person {
            String personType;
            String personCode;
        }
    }

    /**
     * This stub treats any uploaded file part that decodes as an image as a face and answers "1",
     * so a readable picture with no face in it still passes; it runs no face detection.
     */
    private Answer checkFace(BackendServer.Request r) {
        for (Multipart.Part part : r.files) {
            if (part.fileName != null && readable(part.bytes)) {
                return ok("1");
            }
        }
        throw new Refusal(3002, "图片中未检测到人脸");
    }

    // ---- persons and visitors ----

    private Answer listPersons(BackendServer.Request r, User user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Person person : user.persons.values()) {
            if (matches(person, r.param("keyword"))) {
                found.add(map("personName", person.name, "basePicture", basePicture(r.host, person),
                        "cardNum", person.cardNum, "id", person.id, "personCode", person.code));
            }
        }
        return ok(found);
    }

    private Answer listVisitors(BackendServer.Request r, User user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Visitor visitor : user.visitors.values()) {
            if (matches(visitor, r.param("keyword"))) {
                found.add(map("id", visitor.id, "cardNum", visitor.cardNum, "personName", visitor.name,
                        "basePicture", basePicture(r.host, visitor)));
            }
        }
        return ok(found);
    }

    private Answer savePerson(BackendServer.Request r, User user, Person person) {
        person.name = required(r, "name", "姓名不能为空");
        person.sex = number(r, "sex", 1);
        person.cardNum = r.param("idcard");
        person.telephone = r.param("telephone");
        person.address = r.param("address");
        if (person.code == null) {
            person.cardType = r.param("cardtype");
        } else {
            keepPhotos(person, split(r.param("imageList")), true);
        }
        saveMember(r, user, person);
        if (person.code == null) {
            person.code = String.format(Locale.ROOT, "%017d", person.id);
            user.persons.put(person.code, person);
        }
        return ok(null);
    }

    private Answer saveVisitor(BackendServer.Request r, User user, Visitor visitor) {
        visitor.name = required(r, "peoName", "姓名不能为空");
        visitor.sex = number(r, "peoSex", 1);
        visitor.cardNum = r.param("peoCardNum");
        visitor.telephone = r.param("peoTelephone");
        visitor.start = time(required(r, "peoStartTime", "请选择开始日期"));
        visitor.end = time(required(r, "peoEndTime", "请选择结束日期"));
        if (visitor.end < visitor.start) {
            throw new Refusal(1001, "结束时间早于开始时间");
        }
        if (visitor.id != 0) {
            keepPhotos(visitor, split(r.param("deleteImage")), false);
        }
        saveMember(r, user, visitor);
        user.visitors.put(visitor.id, visitor);
        return ok(null);
    }

    /** The doors and the new photos of an added or updated member. */
    private void saveMember(BackendServer.Request r, User user, Member member) {
        List<String> serials = split(r.param("deviceCodes"));
        for (String serial : serials) {
            device(user, serial);
        }
        member.doors.clear();
        member.doors.addAll(serials);
        for (Multipart.Part part : r.files) {
            if (part.fileName != null && part.bytes.length > 0) {
                member.photos.add(store(part.bytes, part.fileName));
            }
        }
        if (member.id == 0) {
            member.id = ++mSequence;
            member.qrcode = Long.toHexString(mRandom.nextLong());
        }
    }

    /** Keeps the photos whose URLs are listed (keep) or drops them (!keep). */
    private void keepPhotos(Member member, List<String> urls, boolean keep) {
        Set<String> files = new HashSet<>();
        for (String url : urls) {
            files.add(url.substring(url.lastIndexOf('/') + 1));
        }
        for (Iterator<Photo> it = member.photos.iterator(); it.hasNext(); ) {
            if (files.contains(it.next().file) != keep) {
                it.remove();
            }
        }
    }

    private Answer personDetail(BackendServer.Request r, User user) {
        Person person = person(user, r.param("code"));
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Photo photo : person.photos) {
            pictures.add(map("PersonCode", person.code, "PersonSeqid", person.id, "Seqid", photo.id,
                    "Status", photo.readable ? 0 : 2, "ApplicationStatus", person.doors.isEmpty() ? 1 : 0,
                    "PersonPicturePath", url(r.host, photo.file)));
        }
        Map<String, Object> info = map("Name", person.name, "Sex", person.sex, "IdCard", person.cardNum,
                "Code", person.code, "Seqid", String.valueOf(person.id), "Qrcode", person.qrcode,
                "Telephone", person.telephone, "Address", person.address, "CardType", person.cardType);
        return ok(map("Person", info, "PictrueList", pictures, "Devices", doors(user, person)));
    }

    private Answer visitorDetail(BackendServer.Request r, User user) {
        Visitor visitor = visitor(user, r.param("peoId"));
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Photo photo : visitor.photos) {
            pictures.add(map("PicId", photo.id, "PeoId", visitor.id, "PicturePath", url(r.host, photo.file),
                    "PicStatus", photo.readable ? 0 : 2, "ApplicationStatus", visitor.doors.isEmpty() ? 1 : 0));
        }
        Map<String, Object> info = map("PeoId", visitor.id, "PeoName", visitor.name, "PeoCardNum", visitor.cardNum,
                "PeoSex", visitor.sex, "PeoTelephone", visitor.telephone, "PeoStartTime", visitor.start,
                "PeoEndTime", visitor.end, "PeoType", 9, "Qrcode", visitor.qrcode);
        return ok(map("Visitor", info, "PictrueList", pictures, "Devices", doors(user, visitor)));
    }

    // ---- records ----

    private Answer records(BackendServer.Request r, User user) {
        long from = time(required(r, "startTime", "请选择开始时间"));
        long to = time(required(r, "endTime", "请选择结束时间"));
        List<String> serials = split(r.param("deviceCodeList"));
        String name = r.param("personName");
        List<Record> found = new ArrayList<>();
        for (int i = mRecords.size() - 1; i >= 0; i--) {
            Record record = mRecords.get(i);
            Device device = mDevices.get(record.deviceCode);
            boolean mine = device != null && device.owner.equals(user.uid);
            if (mine && (serials.isEmpty() || serials.contains(record.deviceCode))
                    && record.time >= from && record.time <= to && contains(record.personName, name)) {
                record.basePicture = url(r.host, record.baseFile);
                found.add(record);
            }
        }
        return ok(map("list", page(found, number(r, "page", 1), number(r, "size", 10))));
    }

    private Answer recordImages(BackendServer.Request r, User user) {
        int id = number(r, "id", 0);
        for (Record record : mRecords) {
            Device device = mDevices.get(record.deviceCode);
            if (record.recordId == id && device != null && device.owner.equals(user.uid)) {
                return ok(map("basePicture", url(r.host, record.baseFile),
                        "accessPicture", url(r.host, record.accessFile)));
            }
        }
        throw new Refusal(4001, "记录不存在");
    }

    /** The door logs that it opened for the user, with a snapshot of its camera. */
    private void logOpening(Device device, User user) {
        Record record = new Record();
        record.recordId = ++mSequence;
        record.deviceCode = device.SzDevSerialnum;
        record.deviceName = device.SzDevSubname;
        record.personCode = user.uid;
        record.personName = user.u;
        record.time = System.currentTimeMillis();
        record.passTime = new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).format(record.time);
        record.baseFile = user.avatar;
        record.accessFile = store(snapshot(record.recordId), "snapshot.png").file;
        mRecords.add(record);
    }

    // ---- helpers ----

    private User sessionUser(BackendServer.Request r) {
        Session session = r.session == null ? null : mSessions.get(r.session);
        long now = System.currentTimeMillis();
        if (session == null || now - session.lastSeen > mSessionMillis) {
            if (r.session != null && mReplacedSessions.contains(r.session)) {
                throw new Refusal(LOGGED_IN_ELSEWHERE, "账号已在其他设备登录");
            }
            mSessions.remove(r.session);
            throw new Refusal(LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        session.lastSeen = now;
        return session.user;
    }

    private void expectCode(String mobile, String code) {
        String sent = mCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw new Refusal(1003, "验证码错误");
        }
    }

    private static void expectPassword(User user, String password) {
        if (!user.p.equals(password)) {
            throw new Refusal(1007, "密码错误");
        }
    }

    private static void expectSelf(BackendServer.Request r, User user) {
        if (!user.u.equals(r.param("cloudUserName"))) {
            throw new Refusal(1008, "只能查看或修改自己的头像");
        }
    }

    private User userByMobile(String mobile) {
        for (User user : mUsers.values()) {
            if (user.m.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User userByName(String name) {
        for (User user : mUsers.values()) {
            if (user.u.equals(name)) {
                return user;
            }
        }
        return null;
    }

    private Device device(User user, String serial) {
        Device device = serial == null ? null : mDevices.get(serial);
        if (device == null || !device.owner.equals(user.uid)) {
            throw new Refusal(2002, "设备不存在: " + serial);
        }
        return device;
    }

    private static Person person(User user, String code) {
        Person person = code == null ? null : user.persons.get(code);
        if (person == null) {
            throw new Refusal(3001, "人员不存在: " + code);
        }
        return person;
    }

    private static Visitor visitor(User user, String id) {
        Visitor visitor = null;
        try {
            visitor = user.visitors.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // no such visitor
        }
        if (visitor == null) {
            throw new Refusal(3001, "访客不存在: " + id);
        }
        return visitor;
    }

    private static Member member(User user, BondBody.Person person) {
        return "9".equals(person.personType) ? visitor(user, person.personCode) : person(user, person.personCode);
    }

    private static List<Member> members(User user) {
        List<Member> members = new ArrayList<Member>(user.persons.values());
        members.addAll(user.visitors.values());
        return members;
    }

    private List<Map<String, Object>> doors(User user, Member member) {
        List<Map<String, Object>> doors = new ArrayList<>();
        for (String serial : member.doors) {
            Device device = device(user, serial);
            doors.add(map("DeviceName", device.SzDevSubname, "DeviceCode", serial, "DeviceIp", device.SzIpAddr));
        }
        return doors;
    }

    private Map<String, Object> simpleInfo(String host, Member member, int type, String code) {
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Photo photo : member.photos) {
            pictures.add(map("Seqid", photo.id, "PicPath", url(host, photo.file), "PicStatus", photo.readable ? 0 : -1));
        }
        return map("PersonName", member.name, "CardType", 0, "PersonType", type, "CardNum", member.cardNum,
                "PersonCode", code, "Seqid", member.id, "PicList", pictures);
    }

    private String basePicture(String host, Member member) {
        return member.photos.isEmpty() ? "" : url(host, member.photos.get(0).file);
    }

    private Photo firstPhoto(BackendServer.Request r) {
        for (Multipart.Part part : r.files) {
            if (part.fileName != null && part.bytes.length > 0) {
                return store(part.bytes, part.fileName);
            }
        }
        return null;
    }

    private Photo store(byte[] bytes, String fileName) {
        Photo photo = new Photo();
        photo.id = ++mSequence;
        photo.file = "f" + photo.id + (fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg");
        photo.readable = readable(bytes);
        mFiles.put(photo.file, bytes);
        return photo;
    }

    private static boolean readable(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** A picture of the door's camera: the door in light grey on a dark background. */
    private static byte[] snapshot(int seed) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x37474F));
        g.fillRect(0, 0, 160, 120);
        g.setColor(new Color(0xCFD8DC));
        g.fillRect(55 + seed % 10, 20, 50, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String url(String host, String file) {
        return file == null ? "" : "http://" + host + "/files/" + file;
    }

    private static Map<String, Object> loginInfo(User user) {
        return map("e", "", "m", user.m, "u", user.u, "uid", user.uid, "p", user.p);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Page `page` (from 1) of `size` items, as a plain list (Gson writes JDK-internal lists badly). */
    private static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + size, items.size())));
    }

    private static boolean matches(Member member, String keyword) {
        return contains(member.name, keyword) || contains(member.cardNum, keyword);
    }

    private static boolean contains(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || (text != null && text.contains(keyword));
    }

    private static List<String> split(String joined) {
        List<String> items = new ArrayList<>();
        if (joined != null) {
            for (String item : joined.split("\\|")) {
                if (!item.isEmpty()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static String required(BackendServer.Request r, String name, String message) {
        String value = r.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(1001, message);
        }
        return value;
    }

    private static int number(BackendServer.Request r, String name, int fallback) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat(QUERY_TIME_FORMAT, Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            throw new Refusal(1001, "时间格式应为 " + QUERY_TIME_FORMAT + ": " + text);
        }
    }

    private static Answer ok(Object data) {
        return new Answer(200, "", data);
    }
}
