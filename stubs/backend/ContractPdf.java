// Part of the stand-in for the app's own server (package backend): the labour contract as a PDF, made
// from the contract's stored data with OpenPDF (Chinese text in the standard Adobe-GB1 font STSong-Light).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

final class ContractPdf {
    private ContractPdf() {}

    static byte[] make(JsonObject c) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        try {
            PdfWriter.getInstance(doc, out);
            doc.open();
            BaseFont song = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            Paragraph title = new Paragraph(text(c, "title"), new Font(song, 18, Font.BOLD));
            title.setAlignment(Element.ALIGN_CENTER);
            doc.add(title);
            Font body = new Font(song, 12);
            doc.add(new Paragraph("合同编号：" + text(c, "contractCode"), body));
            doc.add(new Paragraph("甲方（用工方）：" + text(c, "bossContractName"), body));
            doc.add(new Paragraph("乙方（劳务方）：" + text(c, "workerContractName"), body));
            doc.add(new Paragraph("工作内容：" + text(c, "jobContent"), body));
            doc.add(new Paragraph("工作地点：" + text(c, "address"), body));
            doc.add(new Paragraph("工作期限：" + text(c, "jobTime"), body));
            doc.add(new Paragraph("劳务报酬：" + text(c, "wages") + text(c, "wagesUnit") + "，" + text(c, "payMethod"), body));
            doc.add(new Paragraph("甲方签署时间：" + orUnsigned(text(c, "bossSignTime")), body));
            doc.add(new Paragraph("乙方签署时间：" + orUnsigned(text(c, "workerSignTime")), body));
            doc.close();
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String orUnsigned(String time) {
        return time.isEmpty() ? "未签署" : time;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
