/*
 * Tests CacheManager, a singleton that setUp initialises with the Robolectric application, on
 * boards and topic lists. Each board carries an id, a parent and a booked flag, and saveBoards
 * takes a second key argument that the getters read back. The board test checks that booked and
 * unbooked lists keep their save order and that sub-boards are found by parent. It also checks
 * that clearBoards followed by two saves rewrites key 0 while keeping the sub-boards and key 1.
 * The topic test checks that a list saved for one tab shows up only there.
 */
package com.lannonex.db;

import static org.junit.Assert.assertEquals;

import com.lannonex.model.BoardItem;
import com.lannonex.model.SubjectBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private CacheManager cache;

    @Before
    public void setUp() {
        cache = CacheManager.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void boardsKeepTheBookedOrderAndTheirSubBoardsThroughAnEdit() {
        // Boards 3 and 1 are booked (last argument 1) and board 2 is not; all three have parent 0.
        cache.saveBoards(Arrays.asList(board(3, 0, 1), board(1, 0, 1), board(2, 0, 0)), 0);
        // 11 and 12 are unbooked sub-boards of board 1, saved under the same key 0.
        cache.saveBoards(Arrays.asList(board(11, 1, 0), board(12, 1, 0)), 0);
        // Board 7 is booked and saved under key 1.
        cache.saveBoards(Arrays.asList(board(7, 0, 1)), 1);

        // The order is 3 then 1, the save order, not sorted by id.
        assertEquals(Arrays.asList(3, 1), ids(cache.getBookedBoards(0)));
        assertEquals(Arrays.asList(2), ids(cache.getUnbookedBoards(0)));
        assertEquals(Arrays.asList(11, 12), ids(cache.getSubBoards(1)));
        // 3 for key 0 although five boards were saved under it, so the two sub-boards of parent 1
        // are not counted.
        assertEquals(3, cache.getBoardCount(0));
        assertEquals(1, cache.getBoardCount(1));

        // the board editor clears the channel and saves the booked grid, then the unbooked one
        cache.clearBoards(0);
        // The flags change in this resave: board 2 becomes booked and board 3 unbooked, and the
        // booked order now starts with 1.
        cache.saveBoards(Arrays.asList(board(1, 0, 1), board(2, 0, 1)), 0);
        cache.saveBoards(Arrays.asList(board(3, 0, 0)), 0);

        assertEquals(Arrays.asList(1, 2), ids(cache.getBookedBoards(0)));
        assertEquals(Arrays.asList(3), ids(cache.getUnbookedBoards(0)));
        // clearBoards(0) left sub-boards 11 and 12 in place, and key 1 still holds board 7.
        assertEquals(Arrays.asList(11, 12), ids(cache.getSubBoards(1)));
        assertEquals(Arrays.asList(7), ids(cache.getTopBoards(1)));
        // The name comes from board(), which names each item "board" plus its id.
        assertEquals("board1", cache.getBookedBoards(0).get(0).getName());
    }

    @Test
    public void topicListsAreCachedPerTab() {
        // Tab 1 starts empty, so the size after the save below can only come from that save.
        assertEquals(0, cache.getTopicList(1).size());
        // Built with Gson from JSON, where subId is the string "42".
        SubjectBean subject = new com.google.gson.Gson().fromJson("{\"subId\":\"42\",\"title\":\"t\"}", SubjectBean.class);
        cache.saveTopicList(Arrays.asList(subject), 1);

        assertEquals("42", cache.getTopicList(1).get(0).getSubId());
        // Tab 2 stays empty, so saving for tab 1 writes to no other tab.
        assertEquals(0, cache.getTopicList(2).size());
    }

    private static BoardItem board(int id, int parent, int booked) {
        BoardItem item = new BoardItem();
        item.setId(id);
        item.setName("board" + id);
        item.setParent(parent);
        item.setIsbooking(booked);
        return item;
    }

    private static List<Integer> ids(List<BoardItem> boards) {
        List<Integer> ids = new ArrayList<Integer>();
        for (BoardItem board : boards) {
            ids.add(board.getId());
        }
        return ids;
    }
}
