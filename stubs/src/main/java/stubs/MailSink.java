// Stands in for the SMTP server the app sends its mails through (link-common.properties
// mail.smtp.host/mail.smtp.port, localhost:2525): keeps each mail as a file, and lists or clears
// them over HTTP (http://localhost:8090/mail/list, mail/clear) for tests.
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.subethamail.smtp.server.SMTPServer;

import com.sun.net.httpserver.HttpExchange;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * The SMTP sink: every mail is accepted and written raw to <dir>/<timestamp>-<n>.eml.
 */
final class MailSink implements StubsMain.Handler {

    private final File dir;

    private final AtomicInteger count = new AtomicInteger();

    MailSink(File dir) {
        this.dir = dir;
    }

    /**
     * Starts the SMTP server on the port.
     */
    void start(int port) {
        dir.mkdirs();
        // A standard SMTP server adds a Received trace header to every message it accepts, but
        // this one has that turned off, so no such header is added to the stored mail.
        SMTPServer.port(port).hostName("localhost").insertReceivedHeaders(false).messageHandler((context, from, to,
                data) -> {
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
            File file = new File(dir, String.format("%s-%04d.eml", stamp, count.incrementAndGet()));
            try {
                // A real SMTP server relays or delivers the mail to its recipients, but here the
                // message only lands in this file and no recipient receives it.
                Files.write(file.toPath(), data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("mail from " + from + " to " + to + " -> " + file);
        }).build().start();
    }

    @Override
    public void handle(HttpExchange ex) throws Exception {
        switch (Http.subPath(ex)) {
        case "list" -> list(ex);
        case "clear" -> {
            int deleted = 0;
            for (File file : mails()) {
                deleted += file.delete() ? 1 : 0;
            }
            Http.json(ex, Map.of("deleted", deleted));
        }
        default -> Http.notFound(ex);
        }
    }

    /** The received mails, oldest first: file name, To addresses and decoded subject. */
    private void list(HttpExchange ex) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        Session session = Session.getInstance(new Properties());
        for (File file : mails()) {
            try (InputStream in = new FileInputStream(file)) {
                MimeMessage message = new MimeMessage(session, in);
                Map<String, Object> mail = new LinkedHashMap<>();
                mail.put("file", file.getName());
                mail.put("to", addresses(message.getRecipients(Message.RecipientType.TO)));
                mail.put("subject", message.getSubject());
                list.add(mail);
            }
        }
        Http.json(ex, list);
    }

    private static List<String> addresses(Address[] addresses) throws MessagingException {
        List<String> list = new ArrayList<>();
        for (Address address : addresses == null ? new Address[0] : addresses) {
            list.add(((InternetAddress) address).getAddress());
        }
        return list;
    }

    private List<File> mails() {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".eml"));
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }
}
