package host;

import java.io.IOException;

/**
 * The legal documents MainTabConfig configures (user agreement, privacy policy, personalised-ad policy, each in
 * Chinese and English): a plain page each, its title naming the document and the language.
 */
final class LegalEndpoints {
    static final String HOST = "legal.example";

    private LegalEndpoints() {
    }

    static void install() {
        page("/fast-wifi/user-agreement", "用户协议", "User Agreement");
        page("/fast-wifi/privacy-policy", "隐私政策", "Privacy Policy");
        page("/wifi-helper-ad/personalized-ad", "个性化广告政策", "Personalized Ad Policy");
    }

    private static void page(String path, String cn, String en) {
        StubServer.route(HOST, path + ".html", request -> html(request, cn, "zh-CN"));
        StubServer.route(HOST, path + "-en.html", request -> html(request, en, "en"));
    }

    private static void html(StubServer.Request request, String title, String lang) throws IOException {
        request.html("<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>Fast WiFi</p></body></html>");
    }
}
