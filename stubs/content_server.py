#!/usr/bin/env python3
"""Stand-in for the content servers that the app names (mrobot.pconline.com.cn, lib.wap.zol.com.cn,
lib3.wap.zol.com.cn), which can't be reached here. The app reaches it through the JVM's standard
HTTP proxy settings, so its URLs stay as they are. It answers from the data file given on its command
line, in the shapes the app reads, selecting and paging as each URL asks; any other GET (pictures)
gets a small plain placeholder image.

Usage: content_server.py DATA.json [PORT]   (port 0, the default, takes a free one; it prints the port)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PICTURE_PAGE_SIZE = 10
PLACEHOLDER = os.path.join(os.path.dirname(os.path.abspath(__file__)), "placeholder.png")


def page(items, number, size):
    start = (int(number) - 1) * int(size)
    return items[start:start + int(size)]


def answer(data, host, path, q):
    """The JSON the app gets for a content URL, or None when the URL is not one of them."""
    if host == "mrobot.pconline.com.cn" and path.startswith("/v2/cms/channels/"):
        articles = data["channels"].get(path.rsplit("/", 1)[1], [])
        return {"articleList": page(articles, q.get("pageNo", 1), q.get("pageSize", 20))}
    if host == "lib.wap.zol.com.cn" and path == "/ipj/tushang.php":
        return {"list": page(data["pictures"], q.get("page", 1), PICTURE_PAGE_SIZE)}
    if host == "lib3.wap.zol.com.cn" and path == "/index.php":
        if q.get("c") == "Iphone_37o_Manu":
            return {"brandList": data["brands"].get(q.get("subcateId"), [])}
        if q.get("c") == "Iphone_391_List":
            products = data["products"].get("%s/%s" % (q.get("subcateId"), q.get("manuId")), [])
            return {"data": page(products, q.get("page", 1), q.get("num", 20))}
        if q.get("c") == "Iphone_37o_ProParam":
            return data["params"].get(q.get("proId"), [])
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        host = url.hostname or self.headers.get("Host", "").split(":")[0]
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        body = answer(self.server.data, host, url.path, query)
        if body is None:
            with open(PLACEHOLDER, "rb") as f:
                self.send(f.read(), "image/png")
        else:
            self.send(json.dumps(body, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def send(self, payload, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 0), Handler)
    with open(sys.argv[1], encoding="utf-8") as f:
        server.data = json.load(f)
    print(server.server_address[1], flush=True)
    server.serve_forever()
