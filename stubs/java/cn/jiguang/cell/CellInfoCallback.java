// Stand-in for the push SDK's cn.jiguang.cell.CellInfoCallback (client library not served): told when
// CellInfoCollector is done.
package cn.jiguang.cell;

public interface CellInfoCallback {
    void onCellInfoCollected();
}
