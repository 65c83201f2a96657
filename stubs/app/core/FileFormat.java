// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the header and index entry of the SDK's file format (FileRecord).
package app.core;

public final class FileFormat {
    private FileFormat() {
    }

    public static class FormatSpec {
        public boolean enabled;
        public long timestamp;
        public long flags;
    }

    public static class IndexEntry {
        public long end;
        public long count;
        public long start;
        public long next;
    }
}
