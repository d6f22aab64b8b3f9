// Stand-in for the app's backend server: the multipart upload (part "file"). The file is stored in the work
// directory and served back under /files/<name>; a video gets its first frame, read with jcodec, as a cover picture
// beside it (frame1stName).
package standin;

import org.jcodec.api.FrameGrab;
import org.jcodec.scale.AWTUtil;

import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class Uploads extends Area {
    Uploads(StandInServer server) {
        super(server);
    }

    @Override
    void routes(Map<String, StandInServer.Route> r) {
        r.put("/media/upload", q -> {
            StandInServer.Part p = q.files.get("file");
            if (p == null || p.bytes.length == 0) return fail(1, "没有文件");
            String original = p.filename == null ? "" : p.filename;
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            boolean video = ext.matches("mp4|3gp|mov|avi|mkv|wmv|flv|m4v|webm") || (p.contentType != null && p.contentType.startsWith("video/"));
            if (!ext.matches("[a-z0-9]{1,5}")) ext = video ? "mp4" : p.contentType != null && p.contentType.startsWith("audio/") ? "amr" : "jpg";
            Store.Upload u = new Store.Upload();
            u.name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "." + ext;
            u.original = original;
            Files.write(server.uploadDir.resolve(u.name), p.bytes);
            if (video) {
                u.frame1stName = u.name.substring(0, u.name.lastIndexOf('.')) + "_1st.png";
                ImageIO.write(AWTUtil.toBufferedImage(FrameGrab.getFrameFromFile(server.uploadDir.resolve(u.name).toFile(), 0)),
                        "png", server.uploadDir.resolve(u.frame1stName).toFile());
            }
            st().uploads.add(u);
            return data(Store.map("host", StandInServer.HOST, "path", "/files/", "name", u.name, "frame1stName", u.frame1stName));
        });
    }
}
