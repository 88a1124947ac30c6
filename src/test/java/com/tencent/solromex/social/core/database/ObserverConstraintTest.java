/*
 * Checks ObserverConstraint.match against a single ChatListModel filled in setUp: type 1, group_id
 * 50, unread_count 5, pinned, draft "hello". Each assertion chains add calls on create() and
 * matches the result with the DAO passed alongside the row. An empty constraint matches.
 */
package com.tencent.solromex.social.core.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.handler.table.ChatListModelTableHandler;
import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Which changed rows an observer's constraint lets through (columns by table name, all clauses must hold). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObserverConstraintTest {

    private BaseDatabaseHelper helper;
    private ChatListModel.ChatListDao dao;
    /**
     * JUnit makes a new test instance for each test method, so this row starts fresh in each test
     * before setUp fills it.
     */
    private final ChatListModel row = new ChatListModel();

    @Before
    public void setUp() {
        BaseDatabaseHelper.registerDatabaseModelClass(ChatListModel.class, new ChatListModelTableHandler());
        helper = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "constraint_test.db", null, 193);
        dao = (ChatListModel.ChatListDao) helper.getDao(ChatListModel.class);
        row.type = 1;
        row.groupId = 50L;
        row.unreadCount = 5;
        row.isTop = true;
        row.draft = "hello";
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private boolean matches(ObserverConstraint constraint) {
        return constraint.match(dao, row);
    }

    @Test
    public void comparisonsUseTheColumnValueAndAllClausesMustHold() {
        assertTrue(matches(ObserverConstraint.create()));
        assertTrue(matches(ObserverConstraint.create().addEqual("type", 1).addEqual("group_id", 50L)));
        // The type clause holds but group_id 51 differs from 50, and one failing clause is enough
        // to reject the row.
        assertFalse(matches(ObserverConstraint.create().addEqual("type", 1).addEqual("group_id", 51L)));
        assertTrue(matches(ObserverConstraint.create().addGreater("unread_count", 0)));
        // addLess is strict, so 5 < 5 fails.
        assertFalse(matches(ObserverConstraint.create().addLess("unread_count", 5)));
        // Both inclusive bounds set to 5 pin unread_count to exactly 5, which the row holds.
        assertTrue(matches(ObserverConstraint.create().addLessAndEqual("unread_count", 5).addGreaterAndEqual("unread_count", 5)));
        // A boolean column is compared with true, matching isTop.
        assertTrue(matches(ObserverConstraint.create().addEqual("is_top", true)));
        assertTrue(matches(ObserverConstraint.create().addNotEqual("type", 2)));
        // columns are named as in the table: group_id, not the field name groupId
        assertFalse(matches(ObserverConstraint.create().addEqual("groupId", 50L)));
    }

    @Test
    public void betweenTakesBoundsInEitherOrderAndListsMatchByEquality() {
        assertTrue(matches(ObserverConstraint.create().addBetween("unread_count", 1, 5)));
        // Bounds given as 10 then 3 still cover 5, so the order of the bounds does not matter.
        assertTrue(matches(ObserverConstraint.create().addBetween("unread_count", 10, 3)));
        // The range 6 to 10 leaves out 5.
        assertFalse(matches(ObserverConstraint.create().addBetween("unread_count", 6, 10)));
        assertTrue(matches(ObserverConstraint.create().addIn("group_id", Arrays.asList(49L, 50L))));
        // addNotIn fails because 50 is in the list.
        assertFalse(matches(ObserverConstraint.create().addNotIn("group_id", Arrays.asList(49L, 50L))));
        assertTrue(matches(ObserverConstraint.create().addNotIn("group_id", Arrays.asList(1L))));
    }
}
