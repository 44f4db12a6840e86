/*
 * Checks two rules with Robolectric: IdCardUtil.isCorrect returns 0 for a valid 18-character ID
 * number and a distinct error constant for each kind of failure, and what EGSPersonViewModel does
 * depends on the OperateState set on it. The state tests reset the app, log in a new account and
 * add a door and pool person through helpers of the other job tests. They then open
 * EGSPersonActivity and take its view model from the activity's ViewModelProviders scope. setState
 * must be called before deleteDetail or changePhotos for the state to take effect.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.AccountJobsTest.uniqueName;
import static com.dalradex.egsapp.DeviceJobsTest.addDoor;
import static com.dalradex.egsapp.PersonJobsTest.addPoolPerson;
import static com.dalradex.egsapp.PersonJobsTest.doorMembers;
import static com.dalradex.egsapp.PersonJobsTest.persons;
import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.show;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;

import com.dalradex.egsapp.base.EGSConst.OperateState;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.FacePhotoWrapper;
import com.dalradex.egsapp.modules.person.EGSPersonActivity;
import com.dalradex.egsapp.modules.person.EGSPersonViewModel;
import com.dalradex.egsapp.utils.IdCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The rules the person jobs rest on: the ID number check of the form, and how the current
 * OperateState decides what the info screen's view model does.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonRulesTest {

    @Test
    public void idNumbersNeedLengthRegionBirthDateAndCheckCharacter() {
        assertEquals(0, new IdCardUtil("11010519491231002X").isCorrect());
        // The final check character X is accepted in either case; upper and lower case both give
        // 0.
        assertEquals(0, new IdCardUtil("11010519491231002x").isCorrect());
        assertEquals(0, new IdCardUtil("440304198501011235").isCorrect());
        // Seventeen characters fail on length. A letter among the digits fails on format, and an
        // unknown leading region fails on region. An impossible day (30 February) and a birth year
        // still in the future both fail on birthday.
        assertEquals(IdCardUtil.ERR_LENGTH, new IdCardUtil("44030419850101123").isCorrect());
        assertEquals(IdCardUtil.ERR_FORMAT, new IdCardUtil("4403041985010112A5").isCorrect());
        assertEquals(IdCardUtil.ERR_REGION, new IdCardUtil("990304198501011235").isCorrect());
        assertEquals(IdCardUtil.ERR_BIRTHDAY, new IdCardUtil("440304198502301235").isCorrect());
        assertEquals(IdCardUtil.ERR_BIRTHDAY, new IdCardUtil("440304209901011235").isCorrect());
        // Only the last character differs from the valid 440304198501011235, so only the check
        // character can fail here; getErrMsg then gives the message for that failure.
        IdCardUtil wrongCheck = new IdCardUtil("440304198501011234");
        assertEquals(IdCardUtil.ERR_CHECK, wrongCheck.isCorrect());
        assertEquals("身份证号码的校验位错误", wrongCheck.getErrMsg());
    }

    @Test
    public void aDoorsStatesUnbindThePoolsDeleteAndClearingForgetsTheResult() throws Exception {
        // freshApp clears state left by earlier tests, and the new login owns the door and person
        // created below.
        TestSupport.freshApp();
        loggedIn(uniqueName(), "abc123");
        String door = addDoor("七单元");
        String code = addPoolPerson("吕廿二", "110101199003074514", door);
        EGSPersonActivity screen = show(EGSPersonActivity.class,
                new Intent(app(), EGSPersonActivity.class).putExtra("device_code", door)).get();
        EGSPersonViewModel model = ViewModelProviders.of(screen).get(EGSPersonViewModel.class);
        BondBody.Person person = new BondBody.Person(6, "吕廿二", code);

        // In the device-detail state, deleting only unbinds: the door's member list empties while
        // the pool still holds its one person.
        model.setState(OperateState.PERSON_DEVICE_DETAIL);
        model.deleteDetail(person);
        // waitFor keeps running the main looper because the server answers on other threads and
        // the status arrives later.
        waitFor("unbound", () -> flag(model) == 114);
        assertTrue(doorMembers(door).getPersonList().isEmpty());
        assertEquals(1, persons().size());
        // clearCache resets the status to a flag of -1, so the next wait cannot pass on the
        // earlier 114.
        model.clearCache();
        assertEquals(-1, flag(model));

        // In the pool-detail state the same call removes the person from the pool, leaving it
        // empty.
        model.setState(OperateState.PERSON_POOL_DETAIL);
        model.deleteDetail(person);
        waitFor("deleted", () -> flag(model) == 103);
        assertTrue(persons().isEmpty());
    }

    /**
     * Reads the status LiveData's current value; before any status is posted the value is null,
     * and this counts it as 0 so polling never throws.
     */
    private static int flag(EGSPersonViewModel model) {
        CustomStatus status = model.subscribeCustomStatus().getValue();
        return status == null ? 0 : status.getFlag();
    }

    @Test
    public void addAndEditStatesOfferAnEmptyPhotoSlot() throws Exception {
        TestSupport.freshApp();
        loggedIn(uniqueName(), "abc123");
        EGSPersonActivity screen = show(EGSPersonActivity.class, new Intent(app(), EGSPersonActivity.class)).get();
        EGSPersonViewModel model = ViewModelProviders.of(screen).get(EGSPersonViewModel.class);
        for (OperateState state : new OperateState[]{OperateState.PERSON_POOL_ADD, OperateState.VISITOR_POOL_EDIT,
                OperateState.PERSON_DEVICE_EDIT}) {
            model.setState(state);
            model.changePhotos(Collections.singletonList(new FacePhotoWrapper("http://x/a.jpg")));
            // The state's name is the assertion message, so a failure shows which state broke the
            // rule.
            assertEquals(state.name(), 2, model.subscribePhotos().getValue().size());
        }
        for (OperateState state : new OperateState[]{OperateState.PERSON_POOL_DETAIL, OperateState.VISITOR_DEVICE_DETAIL}) {
            model.setState(state);
            model.changePhotos(Collections.singletonList(new FacePhotoWrapper("http://x/a.jpg")));
            assertEquals(state.name(), 1, model.subscribePhotos().getValue().size());
        }
    }
}
