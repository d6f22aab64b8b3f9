/*
 * Runs on a background thread to compare the app's current tag list, loaded from TagStore, with a
 * list kept in a private app file, and reports the differences. run holds a static lock and reads
 * the saved text with readSavedTags. If nothing was saved, it stores the current tags as the
 * baseline. Otherwise, when DeviceInfo allows reporting, it records a timestamp and calls
 * syncTags, which sends removed and added tags through ReportCache and rewrites the file. File
 * writes are serialized by FILE_LOCK, and tag names are stored joined by the separator held in
 * STRINGS[8].
 */
package cn.jiguang.cache;

import android.content.Context;

import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.cache2.ReportCache;
import cn.jiguang.log.Logger;
import cn.jiguang.device.StringUtils;
import cn.jiguang.device.JsonUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagSyncThread extends Thread {
    /**
     * Holds the 27 strings built once in the static initializer. Code picks them by index:
     * STRINGS[4] is the first argument to every Logger call, STRINGS[5] names the file, STRINGS[1]
     * is the charset name and STRINGS[8] is the tag separator.
     */
    private static final String[] STRINGS;
    /**
     * Static, so the bodies of run are serialized across all instances, and two threads never read
     * and rewrite the tag file at the same time.
     */
    private static final Object RUN_LOCK;
    /**
     * Guards only writeSavedTags. Reads take no lock of their own; they happen only inside run,
     * under RUN_LOCK.
     */
    private static final Object FILE_LOCK;
    private Context context;
    /**
     * A tag name left out of both the added and the removed results. When it is non-empty,
     * syncTags rewrites the file even if nothing was reported.
     */
    private String ignoredTag;

    // Decodes the XOR-masked string table.
    static {
        // Has one slot for each index from 0 to 26, and the state machine below fills them in
        // order.
        String[] strings = new String[27];
        String string = "";
        // The starting state of -1 makes the first finished string fall into the default case,
        // which fills slot 0.
        int state = -1;
        int index = 0;
        decoding:
        while (true) {
            char[] chars = string.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int keyIndex = pos;
                    while (true) {
                        char c = chars[pos];
                        int key;
                        // The key cycles with the position modulo 5. For example, position 7 gives
                        // 7 % 5 = 2, so that character is XORed with 15.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 109;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 15;
                                break;
                            case 3:
                                key = 5;
                                break;
                            default:
                                key = 82;
                                break;
                        }
                        chars[pos] = (char) (c ^ key);
                        keyIndex++;
                        // With a non-empty array, only one character is processed per pass.
                        // Control then goes back to the length check, so the loop steps through
                        // the chars one at a time.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decode = false;
                    continue;
                }
                // Once every character has been processed, the string is interned and stored. The
                // state then chooses which slot comes next.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // Each case fills the current index and moves both the index and the state
                    // forward by one. The sequence runs from default (-1) through 0 to 25, filling
                    // slots 0 to 26.
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            string = "";
                            index = 2;
                            state = 1;
                            break;
                        case 1:
                            strings[index] = decoded;
                            string = "";
                            index = 3;
                            state = 2;
                            break;
                        case 2:
                            strings[index] = decoded;
                            string = "";
                            index = 4;
                            state = 3;
                            break;
                        case 3:
                            strings[index] = decoded;
                            string = "";
                            index = 5;
                            state = 4;
                            break;
                        case 4:
                            strings[index] = decoded;
                            string = "";
                            index = 6;
                            state = 5;
                            break;
                        case 5:
                            strings[index] = decoded;
                            string = "";
                            index = 7;
                            state = 6;
                            break;
                        case 6:
                            strings[index] = decoded;
                            string = "";
                            index = 8;
                            state = 7;
                            break;
                        case 7:
                            strings[index] = decoded;
                            string = "";
                            index = 9;
                            state = 8;
                            break;
                        case 8:
                            strings[index] = decoded;
                            string = "";
                            index = 10;
                            state = 9;
                            break;
                        case 9:
                            strings[index] = decoded;
                            string = "";
                            index = 11;
                            state = 10;
                            break;
                        case 10:
                            strings[index] = decoded;
                            string = "";
                            index = 12;
                            state = 11;
                            break;
                        case 11:
                            strings[index] = decoded;
                            string = "";
                            index = 13;
                            state = 12;
                            break;
                        case 12:
                            strings[index] = decoded;
                            string = "";
                            index = 14;
                            state = 13;
                            break;
                        case 13:
                            strings[index] = decoded;
                            string = "";
                            index = 15;
                            state = 14;
                            break;
                        case 14:
                            strings[index] = decoded;
                            string = "";
                            index = 16;
                            state = 15;
                            break;
                        case 15:
                            strings[index] = decoded;
                            string = "";
                            index = 17;
                            state = 16;
                            break;
                        case 16:
                            strings[index] = decoded;
                            string = "";
                            index = 18;
                            state = 17;
                            break;
                        case 17:
                            strings[index] = decoded;
                            string = "";
                            index = 19;
                            state = 18;
                            break;
                        case 18:
                            strings[index] = decoded;
                            string = "";
                            index = 20;
                            state = 19;
                            break;
                        case 19:
                            strings[index] = decoded;
                            string = "";
                            index = 21;
                            state = 20;
                            break;
                        case 20:
                            strings[index] = decoded;
                            string = "";
                            index = 22;
                            state = 21;
                            break;
                        case 21:
                            strings[index] = decoded;
                            string = "";
                            index = 23;
                            state = 22;
                            break;
                        case 22:
                            strings[index] = decoded;
                            string = "";
                            index = 24;
                            state = 23;
                            break;
                        case 23:
                            strings[index] = decoded;
                            string = "";
                            index = 25;
                            state = 24;
                            break;
                        case 24:
                            strings[index] = decoded;
                            string = "";
                            index = 26;
                            state = 25;
                            break;
                        case 25:
                            strings[index] = decoded;
                            // The last state fills slot 26 and leaves the labeled outer loop,
                            // which ends the decoding.
                            break decoding;
                        default:
                            strings[index] = decoded;
                            string = "";
                            index = 1;
                            state = 0;
                            break;
                    }
                    // Leaves the inner loop so the outer loop starts again with the next string.
                    break;
                }
                decode = true;
            }
        }
        STRINGS = strings;
        RUN_LOCK = new Object();
        FILE_LOCK = new Object();
    }

    /**
     * The context is used for file access and for TagStore. It may be null; each method that uses
     * it checks for null and logs a warning.
     */
    public TagSyncThread(Context context, String ignoredTag) {
        this.context = context;
        this.ignoredTag = ignoredTag;
    }

    /**
     * Returns the whole file as text, or null when the context is null, the file is missing or
     * empty, the charset is unsupported, or reading fails. These failures are logged and never
     * thrown.
     */
    private static String readSavedTags(Context context) {
        String saved = null;
        if (context == null) {
            Logger.warn(STRINGS[4], STRINGS[2]);
        } else {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = context.openFileInput(STRINGS[5]);
                // Sizes the buffer from available() so that a single read takes in the whole file.
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                // Decodes with the same charset name that writeSavedTags uses to encode, so names
                // round-trip.
                String content = new String(bytes, STRINGS[1]);
                // Empty content counts as no saved data, so run falls back to storing a fresh
                // baseline.
                if (!StringUtils.isEmpty(content)) {
                    saved = content;
                } else {
                    Logger.info(STRINGS[4], STRINGS[3]);
                }
            } catch (FileNotFoundException e) {
                Logger.info(STRINGS[4], STRINGS[7] + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                Logger.info(STRINGS[4], STRINGS[0] + e.getMessage());
            } catch (IOException e) {
                Logger.info(STRINGS[4], STRINGS[6] + e.getMessage());
            } finally {
                // Runs on both success and failure, so the stream is closed on every path after it
                // was opened.
                ReportCache.closeQuietly(fileInputStream);
            }
        }
        return saved;
    }

    /**
     * Splits the saved text on the separator, which String.split treats as a regex, into a set.
     * Duplicates collapse: the segments a, b, a give {a, b}. Null input returns null, which
     * syncTags treats like an empty set.
     */
    private static HashSet<String> toSet(String str) {
        if (str == null) {
            Logger.debug(STRINGS[4], STRINGS[23]);
            return null;
        }
        String[] split = str.replace("", "").split(STRINGS[8]);
        HashSet<String> hashSet = new HashSet<>();
        for (String tag : split) {
            hashSet.add(tag);
        }
        return hashSet;
    }

    /**
     * A null or empty list only logs and returns. The old file is then left in place, so an empty
     * current list never clears the baseline.
     */
    private void saveTags(ArrayList<TagInfo> tags) {
        if (tags == null || tags.isEmpty()) {
            Logger.debug(STRINGS[4], STRINGS[11]);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Joins names with the separator between them but not after the last one. Names x, y and z
        // give x, separator, y, separator, z.
        for (int i = 0; i < tags.size(); i++) {
            stringBuilder.append(tags.get(i).name);
            if (i != tags.size() - 1) {
                stringBuilder.append(STRINGS[8]);
            }
        }
        Logger.info(STRINGS[4], STRINGS[9] + stringBuilder.toString());
        // Returns nothing to the caller; a successful write is only logged.
        if (writeSavedTags(this.context, stringBuilder.toString())) {
            Logger.info(STRINGS[4], STRINGS[10]);
        }
    }

    // Reports tags that disappeared from or newly appeared in the current list compared with the saved set.
    private void syncTags(HashSet<String> savedTags) {
        if (this.context == null) {
            Logger.warn(STRINGS[4], STRINGS[2]);
        } else if (savedTags == null || savedTags.isEmpty()) {
            // Nothing is reported or rewritten in this case, so the file keeps its old content.
            Logger.warn(STRINGS[4], STRINGS[13]);
        } else {
            Logger.info(STRINGS[4], STRINGS[15] + savedTags.size());
            JSONArray changes = new JSONArray();
            ArrayList<TagInfo> tags = TagStore.loadTags(this.context, true);
            ArrayList<TagInfo> addedTags = new ArrayList<>();
            // Starts with every current tag counted as added. Tags that are also saved are removed
            // below.
            addedTags.addAll(tags);
            for (TagInfo tagInfo : tags) {
                // remove both tests membership and mutates the set. A hit means the tag is
                // unchanged, and whatever remains in savedTags afterwards is the set of removed
                // tags.
                if (savedTags.remove(tagInfo.name)) {
                    addedTags.remove(tagInfo);
                }
                // The ignored tag is kept out of the added list even when it is new.
                if (!StringUtils.isEmpty(this.ignoredTag) && tagInfo.name.equals(this.ignoredTag)) {
                    addedTags.remove(tagInfo);
                }
            }
            if (!StringUtils.isEmpty(this.ignoredTag)) {
                // The ignored tag is also kept out of the removed set. Example: saved {a, b, c}
                // and current [b, c, d] with no ignored tag give removed {a} and added [d], which
                // is two JSON entries. With d as the ignored tag, only the entry for a is sent.
                savedTags.remove(this.ignoredTag);
            }
            Logger.info(STRINGS[4], STRINGS[14] + savedTags.toString() + STRINGS[12] + addedTags.toString());
            for (String tag : savedTags) {
                // Entries for which JsonUtils returns null are skipped rather than added to the
                // array.
                JSONObject removed = JsonUtils.toRemovedJson(tag);
                if (removed != null) {
                    changes.put(removed);
                }
            }
            for (TagInfo tagInfo : addedTags) {
                JSONObject added = JsonUtils.toAddedJson(tagInfo.name);
                if (added != null) {
                    changes.put(added);
                }
            }
            // Reports only when there is at least one change, so an empty array is never sent.
            if (changes.length() > 0) {
                ReportCache.reportArray(this.context, changes);
            }
            // Rewrites the baseline after a report, or whenever an ignored tag is set, so the next
            // run compares against today's list. With no changes and no ignored tag, the file is
            // left untouched.
            if (changes.length() > 0 || !StringUtils.isEmpty(this.ignoredTag)) {
                saveTags(tags);
            }
        }
    }

    private static boolean writeSavedTags(Context context, String content) {
        if (context == null) {
            Logger.warn(STRINGS[4], STRINGS[2]);
            return false;
        }
        // Serializes writes so that two writers cannot interleave output into the same file.
        synchronized (FILE_LOCK) {
            if (content == null) {
                Logger.info(STRINGS[4], STRINGS[20]);
                return false;
            }
            // The debug log is wrapped so that a failure while logging cannot stop the write.
            try {
                Logger.debug(STRINGS[4], STRINGS[19] + content);
            } catch (Exception e) {
                Logger.info(STRINGS[4], STRINGS[22], e);
            }
            FileOutputStream fileOutputStream = null;
            try {
                // MODE_PRIVATE replaces any existing content, so the file always holds only the
                // latest list.
                fileOutputStream = context.openFileOutput(STRINGS[5], Context.MODE_PRIVATE);
                fileOutputStream.write(content.getBytes(STRINGS[1]));
                // Returning from inside try still runs finally, which closes the stream.
                return true;
            } catch (FileNotFoundException e) {
                Logger.info(STRINGS[4], STRINGS[18] + e.getMessage());
                return false;
            } catch (UnsupportedEncodingException e) {
                Logger.info(STRINGS[4], STRINGS[17] + e.getMessage());
                return false;
            } catch (IOException e) {
                Logger.info(STRINGS[4], STRINGS[21] + e.getMessage());
                return false;
            } catch (NullPointerException e) {
                Logger.info(STRINGS[4], STRINGS[16] + e.getMessage());
                return false;
            } finally {
                ReportCache.closeQuietly(fileOutputStream);
            }
        }
    }

    @Override
    public final void run() {
        try {
            // The lock is static, so concurrent threads of this class run their syncs one after
            // another.
            synchronized (RUN_LOCK) {
                if (this.context == null) {
                    Logger.warn(STRINGS[4], STRINGS[2]);
                } else {
                    String saved = readSavedTags(this.context);
                    Logger.info(STRINGS[4], STRINGS[25] + saved);
                    // No usable saved text means there is no baseline yet. The current tags are
                    // stored, and nothing is reported on this run.
                    if (saved == null) {
                        saveTags(TagStore.loadTags(this.context, true));
                    } else if (DeviceInfo.isReportAllowed(this.context)) {
                        // Stores the current time under the key in STRINGS[24] before syncing,
                        // even if syncTags ends up reporting nothing.
                        DeviceInfo.putValue(this.context, STRINGS[24], Long.valueOf(System.currentTimeMillis()));
                        // toSet returns a new set, which is safe for syncTags to mutate.
                        syncTags(toSet(saved));
                    }
                }
            }
        } catch (Exception e) {
            // Catches every exception so that the thread ends quietly after printing the stack
            // trace and logging the message.
            e.printStackTrace();
            Logger.info(STRINGS[4], STRINGS[26] + e.getMessage());
        }
    }
}
