#!/usr/bin/env python3
"""Stand-in for the servers the app reads from (feed hosts, the banner JSON, image hosts and the
YouTube Data API): serves the files of a folder, and answers the YouTube API calls the app's
workers make (search, playlistItems, videos) from that folder's videos.json, with paging by page
token and search by words.

Usage: server.py [FOLDER] [PORT]   (defaults: the data folder beside this file, 8765)
"""
import json
import os
import sys
import urllib.parse
from functools import partial
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer

ROOT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8765


class Handler(SimpleHTTPRequestHandler):

    def do_GET(self):
        url = urllib.parse.urlparse(self.path)
        if url.path.startswith("/youtube/v3/"):
            self.api(url.path[len("/youtube/v3/"):], urllib.parse.parse_qs(url.query))
        else:
            super().do_GET()

    def api(self, endpoint, query):
        def arg(name, default=""):
            return query.get(name, [default])[0]

        with open(os.path.join(ROOT, "videos.json"), encoding="utf-8") as f:
            videos = json.load(f)["videos"]
        base = "http://%s/" % self.headers["Host"]

        def snippet(video):
            return {"title": video["title"], "description": video["description"],
                    "channelTitle": video["channelTitle"], "publishedAt": video["publishedAt"],
                    "thumbnails": {"medium": {"url": base + video["thumbnail"]}}}

        if endpoint == "videos":
            ids = arg("id").split(",")
            self.send_json({"items": [
                {"id": v["id"], "contentDetails": {"duration": v["duration"]},
                 "statistics": {"viewCount": str(v["viewCount"])}} for v in videos if v["id"] in ids]})
            return
        if endpoint == "search":
            if arg("channelId"):
                found = [v for v in videos if v["channelId"] == arg("channelId")]
            else:
                words = arg("q").lower().split()
                found = [v for v in videos
                         if all(w in (v["title"] + " " + v["description"]).lower() for w in words)]
            if arg("order") == "date":
                found.sort(key=lambda v: v["publishedAt"], reverse=True)
            item = lambda v: {"id": {"videoId": v["id"]}, "snippet": snippet(v)}
        elif endpoint == "playlistItems":
            found = [v for v in videos if arg("playlistId") in v.get("playlists", [])]
            item = lambda v: {"snippet": dict(snippet(v), resourceId={"videoId": v["id"]})}
        else:
            self.send_error(404)
            return
        start = int(arg("pageToken", "0") or 0)
        size = int(arg("maxResults", "5"))
        body = {"items": [item(v) for v in found[start:start + size]]}
        if start + size < len(found):
            body["nextPageToken"] = str(start + size)
        self.send_json(body)

    def send_json(self, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    print("Serving %s on http://127.0.0.1:%d/" % (ROOT, PORT), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), partial(Handler, directory=ROOT)).serve_forever()
