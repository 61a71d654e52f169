#!/usr/bin/env python3
"""Stand-in for the users service, used to run the client here: serves the operations of
src/main/swagger/f_users.yaml under /f_users/api, keeping users in memory.

python3 stubs/f_users_server.py --admin LOGIN:PASSWORD [--port 8080] [--cert FILE --key FILE]
"""
import argparse, base64, datetime, json, re, ssl, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

BASE = "/f_users/api"
VIEW_FIELDS = ("id", "loginId", "displayName", "firstName", "lastName", "lastLoginTime")
EDIT_FIELDS = ("loginId", "password", "displayName", "firstName", "lastName")
users = {}
next_id = [1]
lock = threading.Lock()


def view(user):
    return {key: user[key] for key in VIEW_FIELDS if user.get(key) is not None}


def add(fields):
    user = {key: fields.get(key) for key in EDIT_FIELDS}
    user["id"] = next_id[0]
    next_id[0] += 1
    users[user["id"]] = user
    return user


class Handler(BaseHTTPRequestHandler):

    def reply(self, status, body=None, headers=()):
        data = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        for name, value in headers:
            self.send_header(name, value)
        if body is not None:
            self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def caller(self):
        scheme, _, token = self.headers.get("Authorization", "").partition(" ")
        try:
            credentials = tuple(base64.b64decode(token).decode().split(":", 1))
        except ValueError:
            return None
        for user in users.values():
            if scheme == "Basic" and (user["loginId"], user["password"]) == credentials:
                user["lastLoginTime"] = datetime.datetime.now(datetime.timezone.utc).isoformat()
                return user
        return None

    def body(self):
        return json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"null")

    def serve(self):
        with lock:
            me = self.caller()
            if me is None:
                return self.reply(401, headers=(("WWW-Authenticate", 'Basic realm="f_users"'),))
            path, method = self.path.split("?")[0], self.command
            if (method, path) == ("GET", BASE + "/me"):
                return self.reply(200, view(me))
            if (method, path) == ("GET", BASE + "/users"):
                return self.reply(200, [view(user) for user in users.values()])
            if (method, path) == ("POST", BASE + "/users"):
                fields = self.body() or {}
                if not fields.get("loginId") or not fields.get("password"):
                    return self.reply(400, {"message": "loginId and password are required"})
                if any(user["loginId"] == fields["loginId"] for user in users.values()):
                    return self.reply(409, {"message": "loginId is taken"})
                return self.reply(200, view(add(fields)))
            match = re.fullmatch(re.escape(BASE) + r"/users/(\d+)(/password)?", path)
            user = users.get(int(match.group(1))) if match else None
            if user is None:
                return self.reply(404, {"message": "no such user"})
            operation = (method, bool(match.group(2)))
            if operation == ("GET", False):
                return self.reply(200, view(user))
            if operation == ("DELETE", False):
                del users[user["id"]]
                return self.reply(204)
            if operation == ("PUT", True):
                user["password"] = self.body()
                return self.reply(204)
            if operation == ("PUT", False):
                fields = self.body() or {}
                if fields.get("id") != user["id"]:
                    return self.reply(400, {"message": "the body's id is not the path's"})
                user.update({key: fields[key] for key in EDIT_FIELDS if fields.get(key) is not None})
                return self.reply(200, view(user))
            return self.reply(405, {"message": "no such operation"})

    do_GET = do_POST = do_PUT = do_DELETE = serve


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--admin", required=True, metavar="LOGIN:PASSWORD")
    parser.add_argument("--cert", help="PEM certificate; with --key, serves HTTPS")
    parser.add_argument("--key", help="PEM private key")
    options = parser.parse_args()
    login, _, password = options.admin.partition(":")
    add({"loginId": login, "password": password, "displayName": login})
    server = ThreadingHTTPServer(("localhost", options.port), Handler)
    scheme = "http"
    if options.cert and options.key:
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(options.cert, options.key)
        server.socket = context.wrap_socket(server.socket, server_side=True)
        scheme = "https"
    print("serving %s://localhost:%d%s" % (scheme, options.port, BASE), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
