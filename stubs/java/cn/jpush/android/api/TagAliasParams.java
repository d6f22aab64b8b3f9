// Stand-in for the push SDK's cn.jpush.android.api.TagAliasParams (client library not served): a tag/alias request
// waiting for its result. actionType: 0 = alias and tags, 1 = tags, 2 = alias.
package cn.jpush.android.api;

import java.util.Set;

public class TagAliasParams {
    public int sequence;
    public String alias;
    public Set<String> tags;
    public TagAliasCallback callback;
    public long time;
    public int actionType;
    public int op;

    public TagAliasParams(String alias, Set<String> tags, TagAliasCallback callback, long time, int actionType, int op) {
        this.alias = alias;
        this.tags = tags;
        this.callback = callback;
        this.time = time;
        this.actionType = actionType;
        this.op = op;
    }

    public TagAliasParams(int sequence, String alias, long time, int actionType, int op) {
        this(alias, null, null, time, actionType, op);
        this.sequence = sequence;
    }

    public TagAliasParams(int sequence, Set<String> tags, long time, int actionType, int op) {
        this(null, tags, null, time, actionType, op);
        this.sequence = sequence;
    }
}
