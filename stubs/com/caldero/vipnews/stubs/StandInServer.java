/*
 * Stand-in for the News API (newsapi.org v2) and TMDB (api.themoviedb.org/3).
 * It answers the app's six calls from its own data in stubs/data/ (news.json,
 * movies.json), plus the article pages the reader scrapes (stubs/data/pages/).
 * Runs on a free loopback port, built on okhttp3's MockWebServer.
 */
package com.caldero.vipnews.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    // The fields a News API article has; "country" and "language" stay private to the data
    private static final String[] ARTICLE_KEYS = {
            "source", "author", "title", "description", "url", "urlToImage", "publishedAt", "content"};

    // serializeNulls keeps "author": null as the real News API sends it; no \u0027 for quotes
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final MockWebServer server = new MockWebServer();
    private final JsonArray news;
    private final JsonObject movies;
    private final File pagesDir;

    private StandInServer(File dataDir) throws IOException {
        news = read(new File(dataDir, "news.json")).getAsJsonArray();
        movies = read(new File(dataDir, "movies.json")).getAsJsonObject();
        pagesDir = new File(dataDir, "pages");
    }

    /** Starts on a free loopback port, with the data in stubs/data (relative to the project root). */
    public static StandInServer start() throws IOException {
        return start(new File("stubs/data"));
    }

    public static StandInServer start(File dataDir) throws IOException {
        final StandInServer stub = new StandInServer(dataDir);
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return stub.answer(request.getRequestUrl());
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        stub.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return stub;
    }

    public String newsBaseUrl() {
        return base() + "/v2/";
    }

    public String moviesBaseUrl() {
        return base() + "/3/";
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    // Built by hand: MockWebServer.url() may reverse-resolve 127.0.0.1 to "localhost"
    private String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    private MockResponse answer(HttpUrl url) throws IOException {
        String path = url.encodedPath();
        if (path.equals("/v2/top-headlines")) {
            return topHeadlines(url);
        } else if (path.equals("/v2/everything")) {
            return everything(url);
        } else if (path.startsWith("/3/movie/")) {
            return movieList(url, path.substring("/3/movie/".length()));
        } else if (path.startsWith("/pages/")) {
            // Decoded segments after "pages" form the file's path below stubs/data/pages
            List<String> segments = url.pathSegments();
            return page(join(segments.subList(1, segments.size())));
        }
        return notFound();
    }

    private MockResponse topHeadlines(HttpUrl url) {
        if (blank(url.queryParameter("apiKey"))) {
            return apiKeyMissing();
        }
        String sources = url.queryParameter("sources");
        String country = url.queryParameter("country");
        if (blank(sources) && blank(country)) {
            return newsError(400, "parametersMissing", "Required parameters are missing. Please set any of the"
                    + " following parameters and try again: sources, q, language, country, category.");
        }
        // sources may list several slugs, comma-separated, like the real API allows
        List<String> slugs = blank(sources) ? null : Arrays.asList(sources.split(","));
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement element : news) {
            JsonObject article = element.getAsJsonObject();
            String sourceId = text(article.getAsJsonObject("source"), "id");
            if (slugs != null ? slugs.contains(sourceId) : country.equalsIgnoreCase(text(article, "country"))) {
                hits.add(article);
            }
        }
        return articles(hits);
    }

    private MockResponse everything(HttpUrl url) {
        if (blank(url.queryParameter("apiKey"))) {
            return apiKeyMissing();
        }
        String q = url.queryParameter("q");
        if (blank(q)) {
            return newsError(400, "parametersMissing", "Required parameters are missing, the scope of your search"
                    + " is too broad. Please set any of the following required parameters and try again: q, sources, domains.");
        }
        String[] words = q.trim().toLowerCase(Locale.ROOT).split("\\s+");
        String language = url.queryParameter("language");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement element : news) {
            JsonObject article = element.getAsJsonObject();
            if (!blank(language) && !language.equalsIgnoreCase(text(article, "language"))) {
                continue;
            }
            String haystack = (text(article, "title") + " " + text(article, "description")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all = all && haystack.contains(word);
            }
            if (all) {
                hits.add(article);
            }
        }
        if ("publishedAt".equals(url.queryParameter("sortBy"))) {
            // ISO-8601 UTC stamps sort as plain strings; newest first
            Collections.sort(hits, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return text(b, "publishedAt").compareTo(text(a, "publishedAt"));
                }
            });
        }
        return articles(hits);
    }

    private MockResponse movieList(HttpUrl url, String name) {
        if (blank(url.queryParameter("api_key"))) {
            JsonObject body = new JsonObject();
            body.addProperty("status_code", 7);
            body.addProperty("status_message", "Invalid API key: You must be granted a valid key.");
            body.addProperty("success", false);
            return json(401, body);
        }
        if (!movies.has(name)) {
            return notFound();
        }
        JsonArray results = movies.getAsJsonArray(name);
        JsonObject body = new JsonObject();
        body.addProperty("page", 1);
        body.addProperty("total_results", results.size());
        body.addProperty("total_pages", 1);
        body.add("results", results);
        return json(200, body);
    }

    private MockResponse page(String relative) throws IOException {
        File file = new File(pagesDir, relative);
        if (!file.isFile()) {
            return notFound();
        }
        return new MockResponse()
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(new String(Files.readAllBytes(file.toPath()), UTF_8));
    }

    private MockResponse articles(List<JsonObject> hits) {
        JsonArray list = new JsonArray();
        for (JsonObject article : hits) {
            JsonObject out = new JsonObject();
            for (String key : ARTICLE_KEYS) {
                JsonElement value = article.has(key) ? article.get(key) : JsonNull.INSTANCE;
                // Links in the data start with "{base}", meaning this server's own address
                if (value.isJsonPrimitive() && (key.equals("url") || key.equals("urlToImage"))) {
                    value = new JsonPrimitive(value.getAsString().replace("{base}", base()));
                }
                out.add(key, value);
            }
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        body.addProperty("totalResults", list.size());
        body.add("articles", list);
        return json(200, body);
    }

    private MockResponse apiKeyMissing() {
        return newsError(401, "apiKeyMissing", "Your API key is missing. Append this to the URL with the apiKey"
                + " param, or use the x-api-key HTTP header.");
    }

    private MockResponse newsError(int httpCode, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("code", code);
        body.addProperty("message", message);
        return json(httpCode, body);
    }

    private MockResponse json(int httpCode, JsonObject body) {
        return new MockResponse()
                .setResponseCode(httpCode)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("Not found");
    }

    private static JsonElement read(File file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), UTF_8));
    }

    // A string field of the data, or "" when absent or null
    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(sb.length() == 0 ? "" : "/").append(part);
        }
        return sb.toString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
