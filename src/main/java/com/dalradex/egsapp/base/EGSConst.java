/*
 * Gathers the app's shared constants in nested holder classes and enums that other code reads
 * statically, with no logic beyond enum getters and setters. Most members are static final. The
 * exceptions are EGSUrl's EGS_URL and BASE_URL, which are plain static fields that start null, and
 * the setters on all three enums, which rewrite a constant's fields for the whole process. Int
 * codes are unique only within their own group: 100 and 200 appear in both Status and StatusFlag,
 * and OperateState stores PersonType and OperateType values as bare ints, so compare each value
 * only against its own group.
 */
package com.dalradex.egsapp.base;

import android.Manifest;

import com.dalradex.egsapp.ext.update.EGSUpdateApi;
import com.dalradex.egsapp.modules.device.api.EGSDeviceApi;
import com.dalradex.egsapp.modules.login.api.EGSLoginApi;
import com.dalradex.egsapp.modules.message.api.EGSMessageApi;
import com.dalradex.egsapp.modules.mine.api.EGSMineApi;
import com.dalradex.egsapp.modules.person.api.EGSPersonApi;
import com.dalradex.egsapp.modules.record.api.EGSRecordApi;

import me.xujichang.xbase.base.ModuleBase;
import me.xujichang.xbase.net.BaseNet;

/**
 * @desc: 全局常量
 */
public class EGSConst {

    public static final class CommonData {
        public static final int PAGE_SIZE = 10;
    }

    //提供其他模块的URL
    public static final String[] apis = {EGSMineApi.REMOTE_URL, EGSLoginApi.REMOTE_URL, EGSDeviceApi.REMOTE_URL,
        EGSPersonApi.REMOTE_URL, EGSMessageApi.REMOTE_URL, EGSRecordApi.REMOTE_URL,
            EGSUpdateApi.REMOTE_URL
    };

    //所引入的模块
    public static final Class<? extends ModuleBase>[] Modules = new Class[]{
            BaseNet.class
    };

    /**
     * Shared string keys: the side that stores a value and the side that reads it back must use
     * the same constant, because a lookup under any other key finds nothing.
     */
    public static final class IntentFlag {
        public static final String USER_NAME = "user_name";
        public static final String ACCOUNT = "account";
        public static final String PWD = "pwd";
        public static final String DEVICE_CODE = "device_code";

        public static final String PERSON_CODE = "person_code";
        public static final String PERSON_CODES = "person_codes";

        public static final String RECORD_CODE = "record_code";

        public static final String PERSON_OPERATE = "person_operate";

        public static final String MESSAGE_FLAG = "message_flag";

        public static final String DEVICE_ACCESSED = "device_accessed";
        public static final String DEVICE_JSON = "device_json";
        public static final String ADD_TYPE = "device_add_type";

        public static final String CALL_DEV_SERIAL_NUM = "call_dev_serial_num";
        public static final String CALL_DEV_NAME = "call_dev_name";
        public static final String CALL_SZ_DEV_NAME = "call_sz_dev_name";

        public static final String RECORD_JSON = "record_json";
    }

    /**
     * Values run 100 through 119 in steps of one, then UPDATE_PICTURE jumps to 200; keep them
     * unique within the class, since a switch with two equal case labels does not compile.
     */
    public static final class StatusFlag {
        public static final int FLAG_LOGIN = 100;
        public static final int UPLOAD_PERSON = 101;
        public static final int UPLOAD_VISITOR = 102;
        public static final int DELETE_VISITOR = 103;
        public static final int DELETE_PERSON = 104;
        public static final int POOL_DELETE = 105;
        public static final int BOND_DEVICE = 106;
        public static final int VERIFY_CODE = 107;
        public static final int VERIFY_CODE_GET = 108;
        public static final int FLAG_REGISTER = 109;
        public static final int VERIFY_GET = 110;
        //更新人员信息
        public static final int UPDATE_VISITOR = 111;
        public static final int UPDATE_PERSON = 112;
        //删除设备 人员 访客
        public static final int DELETE_VISITOR_BOND = 113;
        public static final int DELETE_PERSON_BOND = 114;
        //修改姓名
        public static final int ALTER_USER_NAME = 115;
        //修改用户密码
        public static final int UPDATE_USER_PWD = 116;
        public static final int FLAG_BOND_DEVICES = 117;
        //重新获取验证码
        public static final int VERIFY_CODE_REGET = 118;
        //注册获取验证码
        public static final int REGISTER_VERIFY_CODE_GET = 119;

        public static final int UPDATE_PICTURE = 200;
    }

    public static final class EGSUrl {
        /**
         * Not final and never set here, so it holds null until some code assigns it; string
         * concatenation before then yields the text "null".
         */
        public static String EGS_URL;
        public static String BASE_URL;
        /**
         * As a static final compile-time constant, its value is copied into each class that reads
         * it, so changing it needs those classes rebuilt.
         */
        public static final String UPDATE_URL = "http://update.example/app/";
    }

    public static final class Format {
        /**
         * Under java.text.SimpleDateFormat rules, HH is the 24-hour clock (2 p.m. prints as 14),
         * MM is the month and mm the minute, so changing the letter case changes the output.
         */
        public static final String DataFormat = "yyyy/MM/dd HH:mm:ss";
        public static final String DataFormat_Date = "yyyy/MM/dd";
    }

    /**
     * Pairs each state with a title and the PersonType and OperateType ints it applies to; for
     * example, PERSON_POOL_EDIT carries 6 (PERSON) and 3 (EDIT).
     */
    public enum OperateState {
        /**
         * 设备 人员选项
         */
        PERSON_DEVICE_ADD("添加设备人员", PersonType.PERSON, OperateType.ADD),
        PERSON_DEVICE_DETAIL("设备人员详情", PersonType.PERSON, OperateType.DETAIL),
        PERSON_DEVICE_SELECT("选择设备人员", PersonType.PERSON, OperateType.SELECT),
        /**
         * 设备 访客
         */
        VISITOR_DEVICE_ADD("添加设备访客", PersonType.VISITOR, OperateType.ADD),
        VISITOR_DEVICE_DETAIL("设备访客详情", PersonType.VISITOR, OperateType.DETAIL),

        /**
         * 人员池
         */
        PERSON_POOL_DETAIL("人员信息", PersonType.PERSON,OperateType.DETAIL),
        PERSON_POOL_ADD("添加人员", PersonType.PERSON,OperateType.ADD),
        PERSON_POOL_EDIT("编辑人员信息", PersonType.PERSON,OperateType.EDIT),
        /**
         * 访客池
         */
        VISITOR_POOL_ADD("添加访客", PersonType.VISITOR,OperateType.ADD),
        VISITOR_POOL_EDIT("编辑访客信息", PersonType.VISITOR,OperateType.EDIT),
        VISITOR_POOL_DETAIL("访客信息", PersonType.VISITOR,OperateType.DETAIL),

        PERSON_DEVICE_EDIT("编辑设备人员", PersonType.PERSON, OperateType.EDIT),
        VISITOR_DEVICE_EDIT("编辑设备访客", PersonType.VISITOR, OperateType.EDIT),
        /**
         * -1 matches no PersonType (6, 9) or OperateType (1 to 5) value, so comparing either of
         * these two constants against those groups is always false.
         */
        DEVICE_PERSON_LIST("人员管理", -1, -1),
        DEVICE_ACCESS_CONFIG("权限管理", -1, -1);

        private String title;
        private int personType;
        private int operateType;


        OperateState(String title, int personType, int operateType) {
            this.title = title;
            this.personType = personType;
            this.operateType = operateType;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Enum constants are single shared instances, so this changes the title for every user of
         * that constant in the process until it is set again.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public int getPersonType() {
            return personType;
        }

        public void setPersonType(int personType) {
            this.personType = personType;
        }

        public int getOperateType() {
            return operateType;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }
    }

    public static final class Status {
        public static final int SUCCESS = 200;
        /**
         * Shares the value 100 with StatusFlag.FLAG_LOGIN, just as SUCCESS shares 200 with
         * StatusFlag.UPDATE_PICTURE.
         */
        public static final int NOT_REGISTER = 100;
        public static final int SERVER_ERROR = 999;
    }

    public static final class Value {
        public static final int SEX_MAN = 1;
        public static final int SEX_WOMAN = 2;
        public static final int SEX_OTHER = 3;
        public static final int PHOTO_SIZE_MAX = 5;
        /**
         * INTERNET is a normal permission granted at install; the other five are dangerous
         * permissions the user grants at runtime, so each can be granted or denied separately.
         */
        public static final String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };

        /**
         * The bar is a regex metacharacter, so String.split needs it quoted as "\\|"; splitting on
         * a bare "|" breaks the text between every character.
         */
        public static final String DIVIDE_FLAG = "|";
        public static final int MINUTE_BEFORE = 5;

        /**
         * Card types are strings, so compare them with equals: "0".equals(type) matches, while a
         * comparison against the int 0 cannot.
         */
        public static final String CARD_TYPE_ID = "0";
        public static final String CARD_TYPE_CARD = "1";

        public static final int PWD_SET = 1;
        public static final int PWD_RESET = 2;
    }

    public static final class RequestCode {
        public static final int REQUEST_QR_SCAN = 20;
        public static final int REQUEST_DEVICE_DETAIL = 21;
        public static final int REQUEST_SERVER_ADDRESS = 22;
    }

    public static final class Argumetns {
        public static final String MOBILE = "mobile_num";
        public static final String ENABLE_CUSTOME_ACTIONABRS = "enable_custom_actionbar";
        public static final String PWD_STATE = "password_operate";
    }

    public static final class BroadCast {
        public static final String MESSAGE_LOGIN_OUT_TIME = "com.cosvision.egsapp.login_out_time";
    }

    /**
     * Each mode carries a numeric code, a label and a description, and the code is not the
     * ordinal: FACE_VERIFI has ordinal 9 but code 256. Map a received code by scanning getCode(),
     * not through values()[code].
     */
    public enum CheckMode {
        NONE_VERIFI(0, "无效核验", ""),
        PERSON_VERIFI(1, "人证核验", ""),
        NUM_VERIFI(2, "号码核验", ""),
        PERSON_AND_NUM(3, "人证+证号码", ""),
        WHITE_FACE_VERIFI(4, "人脸白名单核验", ""),
        FACE_AND_CARD(6, "刷卡+刷脸", ""),
        CARD_VERIFI(8, "刷卡核验", ""),
        PERSON_AND_CARD(9, "人证+刷卡", ""),
        CARD(16, "密码核验", ""),
        FACE_VERIFI(256, "刷脸核验", "  "),
        PWD_VERIFI(65536, "密码核验", "房间密码、人员密码适用 "),
        FACE_AND_CARD_VERIFI(272, "刷卡+刷脸核验", ""),
        PERSON_AND_NUMBER(17,"人证+证号码核验","");


        private String value;
        private int code;
        private String des;

        CheckMode(int code, String value, String des) {
            this.value = value;
            this.code = code;
            this.des = des;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getCode() {
            return code;
        }

        /**
         * Rewrites the code on a shared constant, so any lookup by code sees the new value for the
         * rest of the process.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }

    /**
     * 警报类型
     */
    public enum AlarmType {
        /**
         * Declaration order does not follow the codes: this first constant has code 2, and
         * WARNING_MISTAKE, third, has code 0, so ordinal and code must not be mixed.
         */
        WARNING_REVERE(2, "反向警告"),
        WARNING_FOLLOW(1, "尾随警告"),
        WARNING_MISTAKE(0, "误闯警告"),
        WARNING_FIRE(3, "火灾警告"),

        OPEN_DOOR(5, "开门"),
        CLOSE_DOOR(4, "关门"),

        DOOR_OPEN_TIMEOUT(15, "开门超时告警"),
        OUT_OF_AUTH_TIMES(17, "认证超次告警"),
        WARNING_FIRE_CONTROL(11, "消防告警"),
        WARNING_ANTI_TAMPER(13, "防拆告警"),
        WARNING_SOS(19, "紧急求助"),

        WARNGING_INCALL(21, "呼叫消息"),
        ;

        private int code;
        private String des;


        AlarmType(int code, String des) {
            this.code = code;
            this.des = des;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }

    /**
     * Values 1 to 5 do not overlap PersonType's 6 and 9, so an int from one group never equals a
     * constant of the other.
     */
    public static final class OperateType {
        public static final int ADD = 1;
        public static final int DELETE = 2;
        public static final int EDIT = 3;
        public static final int DETAIL = 4;
        public static final int SELECT = 5;
    }

    public static final class PersonType {
        public static final int PERSON = 6;
        public static final int VISITOR = 9;
    }

    /**
     * Although this nested class is not static, its fields are compile-time constants, so
     * EGSConst.MessageType.NOTIFY reads without any EGSConst instance.
     */
    public class MessageType {
        /**
         * 通知
         */
        public static final int NOTIFY = 11;
        public static final int MESSAGE = 12;
    }
}
