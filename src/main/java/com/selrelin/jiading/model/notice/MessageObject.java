/*
 * Keeps one shared, lazily created store of notice messages and turns raw Message records into
 * typed message objects. The three lists are created once and never replaced: each setter clears
 * and refills the same list, so a list obtained from a getter stays current after later sets. Only
 * the main list feeds hasMessage, the unread count, lookup by id and removal. The read and
 * not-read lists are kept apart and are not derived from it. getBaseMessageList is static and
 * builds a fresh list that callers can then pass to setList.
 */
package com.selrelin.jiading.model.notice;

import com.google.gson.Gson;
import com.selrelin.jiading.model.safemanage.SafeMessage;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MessageObject {
    /**
     * Main list behind every query method below; passing null to setList leaves it empty rather
     * than null.
     */
    private List<BaseMessage> list = new ArrayList<>();
    /**
     * Held apart from list: setting it changes no count or lookup, since those read list alone.
     */
    private List<BaseMessage> listIsRead = new ArrayList<>();
    private List<BaseMessage> listNotRead = new ArrayList<>();
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built object written
     * by another thread.
     */
    private static volatile MessageObject instance;

    public List<BaseMessage> getListIsRead() {
        return listIsRead;
    }

    /**
     * Copies the caller's elements into the existing list, so later adds or removals on the
     * argument do not show here; null just empties it.
     */
    public void setListIsRead(List<BaseMessage> listIsRead) {
        this.listIsRead.clear();
        if (listIsRead != null) this.listIsRead.addAll(listIsRead);
    }

    public List<BaseMessage> getListNotRead() {
        return listNotRead;
    }

    public void setListNotRead(List<BaseMessage> listNotRead) {
        this.listNotRead.clear();
        if (listNotRead != null) this.listNotRead.addAll(listNotRead);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static MessageObject getInstance() {
        if (instance == null) {
            synchronized (MessageObject.class) {
                if (instance == null) {
                    instance = new MessageObject();
                }
            }
        }
        return instance;
    }

    public List<BaseMessage> getList() {
        return list;
    }

    /**
     * Setting a list of four messages and then passing null leaves size 0, not a null field.
     */
    public void setList(List<BaseMessage> baseMessages) {
        this.list.clear();
        if (baseMessages != null) this.list.addAll(baseMessages);
    }

    @Override
    public String toString() {
        // A null result from the converter still prints as an empty JSON array, so callers get
        // text they can parse as an array.
        JSONArray jsonArray = ToolUtils.toJsonArray(list);
        if (jsonArray == null) {
            return "[]";
        }
        return jsonArray.toString();
    }

    /**
     * True once at least one message is present, read or not.
     */
    public boolean hasMessage() {
        if (list == null || list.size() < 1) return false;
        return true;
    }

    /**
     * Stops at the first unread message; an empty list gives false.
     */
    public boolean hasUnReadMessage() {
        if (list == null) return false;
        for (BaseMessage baseMessage : list) {
            if (!baseMessage.isRead()) return true;
        }
        return false;
    }

    /**
     * Counts entries whose read flag is false; five messages with two read or dealt with give 3.
     */
    public int getUnReadMessageNum() {
        if (list == null) return 0;
        int ret = 0;
        for (BaseMessage baseMessage : list) {
            if (!baseMessage.isRead()) ret++;
        }
        return ret;
    }

    /**
     * Linear search returning the first match, so with duplicate ids later entries are unreachable
     * here; null when nothing matches.
     */
    public BaseMessage getMessage(int id) {
        if (list == null) return null;
        for (BaseMessage baseMessage : list) {
            if (baseMessage.getId() == id) {
                return baseMessage;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry with this id and returns at once, so no index is visited after
     * the list shifts; an unknown id changes nothing.
     */
    public void removeMessage(int id) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Picks a subclass by notice category, parses the record's JSON body into it with Gson, then
     * overwrites id, time, category and deal-with state from the outer record, so those never come
     * from the body. Categories outside 1-5, 8, 9 and 11-13 are dropped without error, and output
     * keeps input order. The list must not be null. Example: records with categories 1, 7 and 5
     * yield a TaskMessage followed by a SimpleMessage.
     */
    public static List<BaseMessage> getBaseMessageList(List<Message> list) {
        List<BaseMessage> ret = new ArrayList<>();
        Gson gson = new Gson();
        for (Message message : list) {
            if (message.getNoticeCategory() ==1) {
                // Gson returns null for a null JSON body, so each record in a handled category
                // needs a body holding an object before the setters below run.
                TaskMessage taskMessage = gson.fromJson(message.getNoticeMessage(), TaskMessage.class);

                taskMessage.setId(message.getId());
                taskMessage.setTime(message.getAddTime());
                taskMessage.setCategory(message.getNoticeCategory());
                taskMessage.setIsDealWith(message.getIsDealWith());
                // Read means dealt with or opened: deal-with 1 and read 0 gives true, 0 and 0
                // gives false; any value other than 1 counts as not set.
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    taskMessage.setRead(true);
                } else {
                    taskMessage.setRead(false);
                }

                ret.add(taskMessage);
            }
            else if (message.getNoticeCategory() == 2) {
                ConfirmMessage confirmMessage = gson.fromJson(message.getNoticeMessage(), ConfirmMessage.class);

                confirmMessage.setId(message.getId());
                confirmMessage.setTime(message.getAddTime());
                confirmMessage.setCategory(message.getNoticeCategory());
                confirmMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    confirmMessage.setRead(true);
                } else {
                    confirmMessage.setRead(false);
                }

                ret.add(confirmMessage);
            }
            else if (message.getNoticeCategory() == 3) {
                AllocMessage allocMessage = gson.fromJson(message.getNoticeMessage(), AllocMessage.class);

                allocMessage.setId(message.getId());
                allocMessage.setTime(message.getAddTime());
                allocMessage.setCategory(message.getNoticeCategory());
                allocMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    allocMessage.setRead(true);
                } else {
                    allocMessage.setRead(false);
                }

                ret.add(allocMessage);
            }
            else if (message.getNoticeCategory() == 4) {
                TransportMessage transportMessage = gson.fromJson(message.getNoticeMessage(), TransportMessage.class);

                transportMessage.setId(message.getId());
                transportMessage.setTime(message.getAddTime());
                transportMessage.setCategory(message.getNoticeCategory());
                transportMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    transportMessage.setRead(true);
                } else {
                    transportMessage.setRead(false);
                }

                ret.add(transportMessage);
            }
            else if (message.getNoticeCategory() == 5) {
                SimpleMessage simpleMessage = gson.fromJson(message.getNoticeMessage(), SimpleMessage.class);

                simpleMessage.setId(message.getId());
                simpleMessage.setTime(message.getAddTime());
                simpleMessage.setCategory(message.getNoticeCategory());
                simpleMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    simpleMessage.setRead(true);
                } else {
                    simpleMessage.setRead(false);
                }

                ret.add(simpleMessage);
            }
            else if (message.getNoticeCategory() == 8) {
                DiscloseSignMessage discloseSignMessage = gson.fromJson(message.getNoticeMessage(), DiscloseSignMessage.class);

                discloseSignMessage.setId(message.getId());
                discloseSignMessage.setTime(message.getAddTime());
                discloseSignMessage.setCategory(message.getNoticeCategory());
                discloseSignMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    discloseSignMessage.setRead(true);
                } else {
                    discloseSignMessage.setRead(false);
                }

                ret.add(discloseSignMessage);
            }
            else if (message.getNoticeCategory() == 9) {
                DiscloseSignMessage discloseSignMessage = gson.fromJson(message.getNoticeMessage(), DiscloseSignMessage.class);

                discloseSignMessage.setId(message.getId());
                discloseSignMessage.setTime(message.getAddTime());
                discloseSignMessage.setCategory(message.getNoticeCategory());
                discloseSignMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    discloseSignMessage.setRead(true);
                } else {
                    discloseSignMessage.setRead(false);
                }

                ret.add(discloseSignMessage);
            }
            else if (message.getNoticeCategory() == 11) {
                SafeEduMessage safeEduMessage = gson.fromJson(message.getNoticeMessage(), SafeEduMessage.class);
                safeEduMessage.setId(message.getId());
                safeEduMessage.setTime(message.getAddTime());
                safeEduMessage.setCategory(message.getNoticeCategory());
                safeEduMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    safeEduMessage.setRead(true);
                } else {
                    safeEduMessage.setRead(false);
                }

                ret.add(safeEduMessage);
            }
            else if (message.getNoticeCategory() == 12) {
                SafeMessage safeMessage = gson.fromJson(message.getNoticeMessage(), SafeMessage.class);
                safeMessage.setId(message.getId());
                safeMessage.setTime(message.getAddTime());
                safeMessage.setCategory(message.getNoticeCategory());
                safeMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    safeMessage.setRead(true);
                } else {
                    safeMessage.setRead(false);
                }

                ret.add(safeMessage);
            }
            else if (message.getNoticeCategory() == 13) {
                OneManOneTableMessage oneManOneTableMessage = gson.fromJson(message.getNoticeMessage(), OneManOneTableMessage.class);
                oneManOneTableMessage.setId(message.getId());
                oneManOneTableMessage.setTime(message.getAddTime());
                oneManOneTableMessage.setCategory(message.getNoticeCategory());
                oneManOneTableMessage.setIsDealWith(message.getIsDealWith());
                if (message.getIsDealWith() == 1 || message.getIsRead() == 1) {
                    oneManOneTableMessage.setRead(true);
                } else {
                    oneManOneTableMessage.setRead(false);
                }

                ret.add(oneManOneTableMessage);
            }
        }
        return ret;
    }

    /**
     * Works on whatever list is passed, which need not be one held by this store; every element
     * gets the same value.
     */
    public void checkAll(List<BaseMessage> messageList, boolean isSelectAll) {
        for (BaseMessage baseMessage : messageList) {
            baseMessage.setCheck(isSelectAll);
        }
    }

    /**
     * Same pattern as checkAll, but sets whether the check control is shown rather than its
     * checked state.
     */
    public void checkShow(List<BaseMessage> messageList, boolean isShowCheck) {
        for (BaseMessage baseMessage : messageList) {
            baseMessage.setShowCheck(isShowCheck);
        }
    }
}
