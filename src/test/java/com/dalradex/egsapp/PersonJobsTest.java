/*
 * Robolectric tests that drive the person and visitor screens by taps and typing, and check the
 * results both on screen and through the app's Retrofit person and device APIs. Each test starts
 * from a fresh app and a newly created logged-in account. Fixtures such as pool people, visitors
 * and doors are added straight through the APIs. The test then opens the main screen's second tab
 * with poolTab, or a door's people with openDoorPeople, and waits for the UI before asserting. The
 * screen controller in mMainScreen is shared between the helpers, so backToMain only works after
 * poolTab or a direct show has stored it.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.AccountJobsTest.findTextIn;
import static com.dalradex.egsapp.AccountJobsTest.selectTab;
import static com.dalradex.egsapp.AccountJobsTest.type;
import static com.dalradex.egsapp.AccountJobsTest.uniqueName;
import static com.dalradex.egsapp.DeviceJobsTest.addDoor;
import static com.dalradex.egsapp.DeviceJobsTest.row;
import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.assertOk;
import static com.dalradex.egsapp.TestSupport.findText;
import static com.dalradex.egsapp.TestSupport.idle;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.show;
import static com.dalradex.egsapp.TestSupport.startedActivity;
import static com.dalradex.egsapp.TestSupport.tap;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static com.dalradex.egsapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.bean.EGSPersonCollection;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.bean.VisitorDetail;
import com.dalradex.egsapp.bean.VisitorPool;
import com.dalradex.egsapp.modules.device.EGSDevicesSelectActivity;
import com.dalradex.egsapp.modules.device.api.EGSDeviceApi;
import com.dalradex.egsapp.modules.main.MainActivity;
import com.dalradex.egsapp.modules.person.EGSPersonActivity;
import com.dalradex.egsapp.modules.person.EGSPersonInfoActivity;
import com.dalradex.egsapp.modules.person.api.EGSPersonApi;
import com.dalradex.egsapp.modules.qr.QRCodeCreateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The person and visitor jobs: the pools on the second tab (search, batch delete, binding to
 * doors, adding with photos and permissions, detail, edit, delete, a visitor's QR code) and a
 * door's people (list, detail and removal, adding, picking from the pools).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {
    /**
     * Three different card numbers, so a test that adds up to three people gives each one its own
     * idcard or peoCardNum value.
     */
    private static final String ID_1 = "11010519491231002X";
    private static final String ID_2 = "110101199003074514";
    private static final String ID_3 = "440304198501011235";

    @Before
    public void setUp() throws Exception {
        // The app is reset before logging in, so the new account starts with empty pools and no
        // doors.
        TestSupport.freshApp();
        loggedIn(uniqueName(), "abc123");
    }

    @Test
    public void poolTabsListPersonsAndVisitorsAndSearch() throws IOException {
        // Fixtures go in through the API before the screen opens, so the tab's first load already
        // lists them.
        addPoolPerson("张三", ID_1);
        addPoolPerson("李四", ID_2);
        addPoolVisitor("王五", ID_3);
        MainActivity main = poolTab();
        waitFor("persons", () -> findTextIn(main, "张三") != null && findTextIn(main, "李四") != null);
        // The visitor must not appear on the persons tab.
        assertNull(findTextIn(main, "王五"));

        search(main, "李");
        waitFor("search result", () -> findTextIn(main, "张三") == null);
        assertNotNull(findTextIn(main, "李四"));
        // The search is cleared before switching tabs; the visitor tab's wait also needs the
        // person to be gone, which proves the list switched.
        search(main, "");
        tap("访客库");
        waitFor("visitors", () -> findTextIn(main, "王五") != null && findTextIn(main, "李四") == null);
    }

    @Test
    public void editModeSelectsAndDeletesPersons() throws IOException {
        addPoolPerson("赵一", ID_1);
        addPoolPerson("钱二", ID_2);
        addPoolPerson("孙三", ID_3);
        MainActivity main = poolTab();
        // A long press enters edit mode, which shows the row checkboxes that check() ticks.
        row(main, "赵一").performLongClick();
        idle();
        check(main, "赵一");
        check(main, "钱二");
        tap("删除");
        tap("确定");
        waitForToast("删除成功");
        waitFor("list follows", () -> findTextIn(main, "赵一") == null && findTextIn(main, "钱二") == null);
        assertNotNull(findTextIn(main, "孙三"));
        // The server keeps only the one person who was not ticked.
        assertEquals(1, persons().size());
    }

    @Test
    public void selectedPersonsAreAddedToTheChosenDoors() throws IOException {
        String front = addDoor("正门");
        String side = addDoor("侧门");
        String code = addPoolPerson("周六", ID_1);
        MainActivity main = poolTab();
        tap(findTextIn(main, "编辑"));
        check(main, "周六");
        // Opens the door picker, seen here as EGSDevicesSelectActivity with one checkbox per door.
        tap("添加到设备");
        EGSDevicesSelectActivity select = startedActivity(EGSDevicesSelectActivity.class);
        tap(checkBoxOf(select, "正门"));
        tap(checkBoxOf(select, "侧门"));
        tap(select.findViewById(R.id.tv_ok));
        waitForToast("批量添加成功");
        // The picker closes itself once the batch add succeeds.
        assertTrue(select.isFinishing());
        // Each chosen door's person list now starts with the selected person's code.
        assertEquals(code, doorMembers(front).getPersonList().get(0).getPersonCode());
        assertEquals(code, doorMembers(side).getPersonList().get(0).getPersonCode());
    }

    @Test
    public void addAVisitorWithGenderPhotoDoorAndDates() throws IOException {
        // Seven doors in all, so the permission list holds more rows than the two the test ticks.
        String door = addDoor("访客通道");
        String staff = addDoor("员工通道");
        for (String other : new String[]{"东门", "西门", "南门", "北门", "侧门"}) {
            addDoor(other);
        }
        // The main screen is opened directly, not through poolTab, so the door list on the first
        // tab can finish loading before the person tab is selected.
        mMainScreen = show(MainActivity.class, new Intent(app(), MainActivity.class));
        MainActivity main = mMainScreen.get();
        waitFor("doors loaded", () -> findTextIn(main, "访客通道") != null);
        selectTab(main, R.id.menu_navigation_person);
        tap("访客库");
        // The header's right-hand image on the visitor page opens the add form.
        tap(page(main).findViewById(R.id.iv_egs_right_img));
        EGSPersonInfoActivity info = startedActivity(EGSPersonInfoActivity.class);

        type(info, R.id.et_base_name, "访客甲");
        type(info, R.id.et_base_card_number, ID_2);
        tap(info.findViewById(R.id.tv_gender));
        tap("女");
        // This is the first photo on this form, so the sample tip has to be dismissed first.
        addPhotoFromAlbum(info, true, 1);
        tap("+ 权限管理");
        waitFor("door list", () -> findTextIn(info, "访客通道") != null);
        tap(checkBoxOf(info, "访客通道"));
        // A second of main-looper time passes so delayed UI work runs before checking that only
        // the tapped box changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("a tick on one door ticks no other", checkBoxOf(info, "员工通道").isChecked());
        // Back closes the door list and returns to the form, where the chosen door is now shown by
        // name.
        info.onBackPressed();
        idle();
        waitFor("door permission", () -> findTextIn(info, "访客通道") != null);
        // Tapping the door's name on the form must not reopen the list.
        tap(findTextIn(info, "访客通道"));
        assertNull("a door's name opens no door list", findTextIn(info, "员工通道"));
        TestSupport.pickDate(info, R.id.tv_peo_date_start, new java.util.GregorianCalendar(2026, 0, 10));
        TestSupport.pickDate(info, R.id.tv_peo_date_end, new java.util.GregorianCalendar(2026, 0, 12));
        tap("+ 权限管理");
        waitFor("door list", () -> findTextIn(info, "员工通道") != null);
        // Reopening the list keeps the earlier tick, so the second door adds to the first one
        // rather than replacing it.
        assertTrue("an earlier tick stays", checkBoxOf(info, "访客通道").isChecked());
        tap(checkBoxOf(info, "员工通道"));
        info.onBackPressed();
        idle();
        tap(info.findViewById(R.id.tv_add_person));
        waitFor("saved", info::isFinishing);

        // backToMain resumes the main screen so the visitor list can pick up the new visitor.
        backToMain();
        waitFor("visitor in the pool", () -> findTextIn(main, "访客甲") != null);
        VisitorPool visitor = visitors().get(0);
        VisitorDetail detail = RetrofitCenter.getApi(EGSPersonApi.class)
                .detailVisitor(String.valueOf(visitor.getId())).blockingFirst().getData();
        // The second option in the gender picker is stored as peoSex 2; addPoolVisitor sends 1.
        assertEquals(2, detail.getVisitor().getPeoSex());
        assertEquals(1, detail.getPictrueList().size());
        assertEquals(new HashSet<>(Arrays.asList(door, staff)), deviceCodes(detail.getDevices()));
        assertEquals("2026/01/10", android.text.format.DateFormat.format("yyyy/MM/dd", detail.getVisitor().getPeoStartTime()).toString());
        // Only a day is picked for the end, yet it is stored with a 23:59 time, so the whole end
        // day is included.
        assertEquals("2026/01/12 23:59", android.text.format.DateFormat.format("yyyy/MM/dd HH:mm", detail.getVisitor().getPeoEndTime()).toString());
    }

    @Test
    public void detailEditAndDeleteAPoolPerson() throws IOException {
        String east = addDoor("东门");
        String west = addDoor("西门");
        // The person is created already holding the east door, passed as a deviceCodes value.
        String code = addPoolPerson("吴七", ID_1, east);
        MainActivity main = poolTab();
        tap(row(main, "吴七"));
        EGSPersonInfoActivity info = startedActivity(EGSPersonInfoActivity.class);
        waitFor("detail", () -> ID_1.equals(text(info, R.id.et_base_card_number)));
        assertEquals("吴七", text(info, R.id.et_base_name));
        // The detail opens read-only; the edit action is what enables the fields.
        assertFalse(info.findViewById(R.id.et_base_name).isEnabled());

        tap("编辑");
        assertTrue(info.findViewById(R.id.et_base_name).isEnabled());
        type(info, R.id.et_base_name, "吴七七");
        tap("+ 权限管理");
        waitFor("door list", () -> findTextIn(info, "西门") != null);
        // The permission list ticks the doors the person already holds.
        assertTrue("the door the person holds", checkBoxOf(info, "东门").isChecked());
        tap(checkBoxOf(info, "西门"));
        info.onBackPressed();
        idle();
        tap(info.findViewById(R.id.tv_add_person));
        waitFor("updated", info::isFinishing);
        backToMain();
        assertEquals("吴七七", persons().get(0).getPersonName());
        com.dalradex.egsapp.bean.PersonDetail saved = RetrofitCenter.getApi(EGSPersonApi.class).findPerson(code)
                .blockingFirst().getData();
        // The edit changes no photos, so the one photo added by addPoolPerson remains.
        assertEquals(1, saved.getPictrueList().size());
        // A set comparison, so the order of the returned devices does not matter.
        assertEquals(new HashSet<>(Arrays.asList(east, west)), deviceCodes(saved.getDevices()));

        tap(row(main, "吴七七"));
        EGSPersonInfoActivity again = startedActivity(EGSPersonInfoActivity.class);
        waitFor("detail", () -> "吴七七".equals(text(again, R.id.et_base_name)));
        tap(again.findViewById(R.id.tv_delete_person));
        // Confirming the delete dialog closes the detail screen once the person is gone from the
        // pool.
        tap("确认");
        waitFor("deleted", again::isFinishing);
        assertTrue(persons().isEmpty());
    }

    @Test
    public void aVisitorsQrCodeEncodesItsCode() throws Exception {
        String door = addDoor("会客室");
        int id = addPoolVisitor("郑八", ID_3, door);
        // The code the server assigned to the visitor, read before the UI is touched.
        String qrcode = RetrofitCenter.getApi(EGSPersonApi.class).detailVisitor(String.valueOf(id))
                .blockingFirst().getData().getVisitor().getQrcode();
        MainActivity main = poolTab();
        tap("访客库");
        tap(row(main, "郑八"));
        EGSPersonInfoActivity info = startedActivity(EGSPersonInfoActivity.class);
        tap("二维码");
        QRCodeCreateActivity qr = startedActivity(QRCodeCreateActivity.class);
        // The QR screen receives the code as its "code" extra.
        assertEquals(qrcode, qr.getIntent().getStringExtra("code"));
        ImageView image = qr.findViewById(R.id.iv_qrCode);
        waitFor("QR code drawn", () -> image.getDrawable() != null);
        // The decoded QR text is the server's code with the fixed "a1p" prefix in front of it.
        assertEquals("a1p" + qrcode, TestSupport.decodeQr(image.getDrawable()));
    }

    @Test
    public void aDoorsPeopleWithSearch() throws IOException {
        String door = addDoor("一单元");
        addPoolPerson("冯九", ID_1, door);
        addPoolPerson("陈十", ID_2, door);
        addPoolVisitor("褚十一", ID_3, door);
        // A fourth person with a fourth card number, not bound to the door, who must not be
        // listed.
        addPoolPerson("卫十二", "510107198008080014");
        EGSPersonActivity people = openDoorPeople("一单元");
        waitFor("door's people", () -> findTextIn(people, "冯九") != null && findTextIn(people, "陈十") != null
                && findTextIn(people, "褚十一") != null);
        assertNull(findTextIn(people, "卫十二"));
        // The add row sits in the same list as the door's people.
        assertNotNull(findTextIn(people, "添加人员"));

        EditText search = people.findViewById(R.id.et_person_search);
        search.setText("陈");
        // The search runs on the keyboard's done action, not on each typed character.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("search result", () -> findTextIn(people, "冯九") == null);
        assertNotNull(findTextIn(people, "陈十"));
    }

    @Test
    public void removeAPersonFromTheDoor() throws IOException {
        String door = addDoor("二单元");
        String code = addPoolPerson("蒋十三", ID_1, door);
        EGSPersonActivity people = openDoorPeople("二单元");
        // The detail opens inside EGSPersonActivity itself, not as a new screen.
        tap(row(people, "蒋十三"));
        waitFor("detail", () -> ID_1.equals(text(people, R.id.et_base_card_number)));
        tap(people.findViewById(R.id.tv_delete_person));
        tap("确认");
        waitForToast("执行成功");
        waitFor("list follows", () -> findTextIn(people, "添加人员") != null && findTextIn(people, "蒋十三") == null);
        assertTrue(doorMembers(door).getPersonList().isEmpty());
        // Removal only unbinds the person from the door; the pool still holds them.
        assertEquals(code, persons().get(0).getPersonCode());
    }

    @Test
    public void addANewPersonAndAVisitorToTheDoor() throws IOException {
        String door = addDoor("三单元");
        EGSPersonActivity people = openDoorPeople("三单元");
        // The add row offers a choice between a new person and a pick from the pools.
        tap(row(people, "添加人员"));
        tap("添加新人员");
        tap("人员");
        // The form is inflated after the choice, so the wait polls until the name field exists.
        waitFor("form", () -> people.findViewById(R.id.et_base_name) != null);
        type(people, R.id.et_base_name, "沈十四");
        type(people, R.id.et_base_card_number, ID_2);
        tap(people.findViewById(R.id.tv_add_person));
        waitForToast("执行成功");
        waitFor("new person in the list", () -> findTextIn(people, "沈十四") != null);

        tap(row(people, "添加人员"));
        tap("添加新人员");
        tap("访客");
        waitFor("form", () -> people.findViewById(R.id.et_base_name) != null);
        type(people, R.id.et_base_name, "施十五");
        type(people, R.id.et_base_card_number, ID_3);
        // The same day for start and end gives a one-day visit.
        Calendar today = Calendar.getInstance();
        TestSupport.pickDate(people, R.id.tv_peo_date_start, today);
        TestSupport.pickDate(people, R.id.tv_peo_date_end, today);
        tap(people.findViewById(R.id.tv_add_person));
        waitFor("new visitor in the list", () -> findTextIn(people, "施十五") != null);
        // Persons and visitors come back in separate lists of the door's collection.
        assertEquals("沈十四", doorMembers(door).getPersonList().get(0).getPersonName());
        assertEquals("施十五", doorMembers(door).getVistorList().get(0).getPersonName());
    }

    @Test
    public void pickPoolPeopleForTheDoor() throws IOException {
        String door = addDoor("四单元");
        addPoolPerson("韩十五", ID_1);
        addPoolVisitor("杨十六", ID_3);
        EGSPersonActivity people = openDoorPeople("四单元");
        tap(row(people, "添加人员"));
        tap("从人员库选择");
        waitFor("person pool", () -> findTextIn(people, "韩十五") != null);
        check(people, "韩十五");
        tap(people.findViewById(R.id.tv_ok));
        waitForToast("绑定成功");
        waitFor("list follows", () -> findTextIn(people, "韩十五") != null && findTextIn(people, "添加人员") != null);
        // Only the ticked pool person is bound; the pool visitor is not.
        assertEquals(1, doorMembers(door).getPersonList().size());
    }

    // ---- rules these jobs rest on ----

    @Test
    public void aLongPressEntersEditModeWithoutOpeningTheDetail() throws IOException {
        addPoolPerson("朱十七", ID_1);
        MainActivity main = poolTab();
        View row = row(main, "朱十七");
        long down = SystemClock.uptimeMillis();
        // A down event at (5, 5), then main-looper time moves 100 ms past the long-press timeout
        // before the up event, as a held finger does.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        // The release after a long press must start no detail screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Edit mode shows the row checkbox.
        assertTrue(checkBox(row(main, "朱十七")).isShown());
    }

    @Test
    public void selectAllStartsOverInEachEditSession() throws IOException {
        String door = addDoor("五单元");
        addPoolPerson("秦十八", ID_1);
        addPoolPerson("尤十九", ID_2);
        MainActivity main = poolTab();
        // Waits until the local device table has rows before the add-to-device step.
        waitFor("doors in the cache", () -> !com.dalradex.egsapp.room.database.EGSDatabase.getInstance(app())
                .deviceDao().queryAll().isEmpty());
        row(main, "秦十八");
        row(main, "尤十九");
        tap(findTextIn(main, "编辑"));
        // Select-all in the first edit session ticks both rows before leaving for the door picker.
        tap(findTextIn(main, "全选"));
        tap("添加到设备");
        startedActivity(EGSDevicesSelectActivity.class);

        // A second edit session; if select-all kept its earlier state, this tap would untick the
        // rows and the assertions would fail.
        tap(findTextIn(main, "编辑"));
        tap(findTextIn(main, "全选"));
        assertTrue(checkBox(row(main, "秦十八")).isChecked());
        assertTrue(checkBox(row(main, "尤十九")).isChecked());
    }

    @Test
    public void atMostFivePhotosAndOnlyPicturesWithAFaceAreAdded() throws IOException {
        MainActivity main = poolTab();
        tap(page(main).findViewById(R.id.iv_egs_right_img));
        EGSPersonInfoActivity info = startedActivity(EGSPersonInfoActivity.class);
        RecyclerView photos = info.findViewById(R.id.rv_photos_face);
        addPhotoFromAlbum(info, true, 1);
        // The first tile, which held the add button, now shows a photo that must be
        // center-cropped.
        View firstTile = laidOut(photos).getChildAt(0);
        assertEquals("the add tile turned photo is cropped", ImageView.ScaleType.CENTER_CROP,
                ((ImageView) firstTile.findViewById(R.id.iv_photo)).getScaleType());
        // A tap on a photo tile must not open the album or camera choice.
        tap(firstTile);
        assertNull("a tap beside a photo adds none", findText("从相册选择"));
        tap(addTile(photos));
        tap("从相册选择");
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        // Returns a file Uri pointing to a file that does not exist, which must add no photo, so
        // the count stays at 1.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "deleted.png"))));
        addPhotoFromCamera(info, 2);
        TestSupport.settle();
        // 2/5 means the camera photo counted and the unreadable one did not.
        assertEquals("a picture that can't be read adds none", "2/5", text(info, R.id.tv_photos_count));
        // Photos three to five come from the album; the tip shows only once, so firstTime is
        // false.
        for (int i = 3; i <= 5; i++) {
            addPhotoFromAlbum(info, false, i);
        }
        // With five photos the adapter holds exactly five items, so no add tile remains.
        assertEquals("no add tile after five photos", 5, photos.getAdapter().getItemCount());

        com.dalradex.egsapp.modules.person.EGSPersonViewModel model =
                androidx.lifecycle.ViewModelProviders.of(info).get(com.dalradex.egsapp.modules.person.EGSPersonViewModel.class);
        File notAPicture = new File(app().getCacheDir(), "notes.jpg");
        // A .jpg file holding plain text, which face detection must reject.
        java.nio.file.Files.write(notAPicture.toPath(), "not a picture".getBytes());
        Object lastFace = model.subscribeFaceWrapper().getValue();
        model.queryPersonFace(notAPicture);
        waitForToast("(3002):图片中未检测到人脸");
        // A failed detection leaves the last face value unchanged and adds no photo.
        assertSame(lastFace, model.subscribeFaceWrapper().getValue());
        assertEquals("5/5", text(info, R.id.tv_photos_count));
    }

    // ---- helpers ----

    private ActivityController<MainActivity> mMainScreen;

    /**
     * The controller is kept in mMainScreen so backToMain can resume the same screen later.
     */
    private MainActivity poolTab() {
        mMainScreen = show(MainActivity.class, new Intent(app(), MainActivity.class));
        selectTab(mMainScreen.get(), R.id.menu_navigation_person);
        // settle lets the tab's first load finish before the caller looks for rows.
        TestSupport.settle();
        return mMainScreen.get();
    }

    /** Back on the main screen from a screen it opened. */
    private void backToMain() {
        // Pausing and resuming runs the main screen's pause and resume callbacks, as happens when
        // a screen it started closes; any reload it does on resume runs here.
        mMainScreen.pause().resume();
    }

    /** The view of the main screen's page on display. */
    private static View page(MainActivity main) {
        // Relies on the adapter's getItem returning the fragment that is on display at the current
        // index.
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.vp_fragment_main);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private EGSPersonActivity openDoorPeople(String doorName) {
        // The door row's operate button reveals its actions, among them the one that opens the
        // door's people.
        MainActivity main = AccountJobsTest.showMain();
        View row = row(main, doorName);
        tap(row.findViewById(R.id.tbtn_operate));
        tap(row.findViewById(R.id.tv_device_operate_person));
        return startedActivity(EGSPersonActivity.class);
    }

    private static void search(Activity screen, String key) {
        EditText search = screen.findViewById(R.id.et_person_search);
        search.setText(key);
        // The done action sends the search; idle then lets the list update before the caller
        // checks it.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static CheckBox checkBox(View row) {
        // The selection box shown on a row in edit mode.
        return row.findViewById(R.id.cb_selected);
    }

    private static void check(Activity screen, String name) {
        tap(checkBox(row(screen, name)));
    }

    private static CheckBox checkBoxOf(Activity screen, String doorName) {
        // The permission list uses its own checkbox id, not the selection box used in edit mode.
        return row(screen, doorName).findViewById(R.id.egs_cb_permission_config);
    }

    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // Returns null while the view is absent, so waitFor lambdas can poll before a form is
        // inflated.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Picks a picture in the album for the info screen's add tile; the first time, the sample tip
     * comes first.
     */
    private void addPhotoFromAlbum(Activity info, boolean firstTime, int photosAfter) throws IOException {
        tap(addTile(info.findViewById(R.id.rv_photos_face)));
        if (firstTime) {
            tap("知道了");
        }
        tap("从相册选择");
        // Picks up the album request the app just started, so the result can be delivered to that
        // request.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        // The nanoTime suffix gives each picture a new file name.
        File picture = TestSupport.picture("face" + System.nanoTime() + ".png");
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // For example, photosAfter 3 waits for the counter to read "3/5".
        waitFor(photosAfter + " photos", () -> (photosAfter + "/5").equals(text(info, R.id.tv_photos_count)));
    }

    /**
     * Takes a picture with the camera for the info screen's add tile: the camera writes it to the
     * file behind the app's content Uri (its cache-path "photos").
     */
    private void addPhotoFromCamera(Activity info, int photosAfter) throws IOException {
        tap(addTile(info.findViewById(R.id.rv_photos_face)));
        tap("拍照");
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        // The camera request carries the Uri the photo should be written to; its path is resolved
        // under the cache directory.
        Uri output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(TestSupport.picture("shot.png").toPath(),
                new File(app().getCacheDir(), output.getPath()).toPath());
        // A camera result carries no data; the app reads the photo from the output file it chose.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(photosAfter + " photos", () -> (photosAfter + "/5").equals(text(info, R.id.tv_photos_count)));
    }

    /** The list once its last change is laid out (a frame has passed). */
    private static RecyclerView laidOut(RecyclerView list) {
        // 100 ms of main-looper time lets a pending layout pass run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** The photo list's add tile, its last, scrolled into view as a user does. */
    private static View addTile(RecyclerView photos) {
        // The add tile is the last item. For example, one photo plus the add tile makes a count of
        // 2 and an index of 1.
        int last = photos.getAdapter().getItemCount() - 1;
        photos.scrollToPosition(last);
        // The view holder is only found once laid out, so the scroll has to happen and a frame has
        // to pass before the lookup.
        return laidOut(photos).findViewHolderForAdapterPosition(last).itemView;
    }

    private static MultipartBody photoPart() throws IOException {
        File picture = TestSupport.picture("pool" + System.nanoTime() + ".png");
        // A single form part named "file" carrying a sample picture with a unique file name.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", picture.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), picture))
                .build();
    }

    /** A pool person with one photo, added through the app's person API; the person's code. */
    static String addPoolPerson(String name, String idCard, String... doors) throws IOException {
        // Fixed values apart from name and card number: sex "1", card type "0", and empty phone,
        // address and department.
        Map<String, String> query = new HashMap<>();
        query.put("sex", "1");
        query.put("idcard", idCard);
        query.put("telephone", "");
        query.put("name", name);
        query.put("address", "");
        query.put("cardtype", "0");
        query.put("depart", "");
        // The doors are joined with "|": none gives an empty string, and two doors "a" and "b"
        // give "a|b".
        query.put("deviceCodes", String.join("|", doors));
        assertOk(RetrofitCenter.getApi(EGSPersonApi.class).addPerson(query, photoPart()).blockingFirst());
        // The code is found by name in the full pool list, so the first person with that name
        // wins.
        for (PersonPool person : persons()) {
            if (person.getPersonName().equals(name)) {
                return person.getPersonCode();
            }
        }
        throw new AssertionError(name + " was not added");
    }

    /** A pool visitor with one photo, through the app's person API; the visitor's id. */
    static int addPoolVisitor(String name, String card, String... doors) throws IOException {
        // Same approach as addPoolPerson, but using the visitor field names and fixed start and
        // end times in yyyy/MM/dd HH:mm:ss form.
        Map<String, String> query = new HashMap<>();
        query.put("peoSex", "1");
        query.put("peoCardNum", card);
        query.put("peoName", name);
        query.put("peoTelephone", "");
        query.put("peoStartTime", "2026/01/01 00:00:00");
        query.put("peoEndTime", "2026/12/31 23:59:59");
        query.put("deviceCodes", String.join("|", doors));
        assertOk(RetrofitCenter.getApi(EGSPersonApi.class).addVisitor(query, photoPart()).blockingFirst());
        for (VisitorPool visitor : visitors()) {
            if (visitor.getPersonName().equals(name)) {
                // Visitors are identified by numeric id, which detailVisitor takes as a string.
                return visitor.getId();
            }
        }
        throw new AssertionError(name + " was not added");
    }

    private static Set<String> deviceCodes(List<com.dalradex.egsapp.bean.DeviceSimpleInfo> devices) {
        // Collects into a set, so assertions ignore order and duplicate codes.
        Set<String> codes = new HashSet<>();
        for (com.dalradex.egsapp.bean.DeviceSimpleInfo device : devices) {
            codes.add(device.getDeviceCode());
        }
        return codes;
    }

    static List<PersonPool> persons() {
        // blockingFirst waits for the first response and returns its data list.
        return RetrofitCenter.getApi(EGSPersonApi.class).getPersons(null).blockingFirst().getData();
    }

    static List<VisitorPool> visitors() {
        return RetrofitCenter.getApi(EGSPersonApi.class).getVisitors(null).blockingFirst().getData();
    }

    static EGSPersonCollection doorMembers(String door) {
        // The door's collection holds separate person and visitor lists, the ones checked after
        // binding and removal.
        return RetrofitCenter.getApi(EGSDeviceApi.class).accessDevice(door, null).blockingFirst().getData();
    }
}
