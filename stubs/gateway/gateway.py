#!/usr/bin/env python3
"""Stand-in for the VPN gateway the app logs in to (the real one can't be had here).

Serves HTTPS on 127.0.0.1 with the certificate beside this file and answers the app's agent
messages from gateway.json: realm list and OTP settings, login with the user's password (sent in
Base64) and, for an OTP realm, a second step with a one-time password, and logout.
Usage: python3 gateway.py [--port 8443] [--config gateway.json]
"""
import argparse, base64, hashlib, json, os, random, re, ssl, struct, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs
from xml.etree import ElementTree

HERE = os.path.dirname(os.path.abspath(__file__))
state = {"tokens": {}, "otp": {}, "pending": {}}
lock = threading.Lock()


def message(body):
    text = "<MESSAGE SIZE=\"0\"><HEADER></HEADER><BODY>%s</BODY></MESSAGE>" % body
    return text.replace("SIZE=\"0\"", "SIZE=\"%d\"" % len(text))


def apps_xml(config):
    out = "<apps>"
    for app in config["apps"]:
        attrs = "".join(' %s="%s"' % (k, app[k]) for k in ("appType", "server", "port", "url") if k in app)
        out += "<%s><server GMT=\"\" Permission=\"\" Protocol=\"\" compression=\"0\" dynamicport=\"\" tunnelingType=\"\" " \
               "endTime=\"\" mports=\"\" startTime=\"\" HideApp=\"0\"%s/></%s>" % (app["name"], attrs, app["name"])
    return out + "</apps>"


def fcs_data(config):
    packed = struct.pack(">I", 0) + zlib.compress(apps_xml(config).encode())
    return base64.b64encode(packed).decode()


def text(node, path):
    found = node.find(path)
    return found.text or "" if found is not None else ""


def login_ok(config, user):
    token = hashlib.md5(("%s%f" % (user, random.random())).encode()).hexdigest()
    with lock:
        state["tokens"][token] = user
    return message("<STATUS>1</STATUS><TOKENMD5>%s</TOKENMD5><RDK>%s</RDK><USERTYPE>2</USERTYPE><ROLE>user</ROLE>"
                   "<COMPRESSED>1</COMPRESSED><FCS_DATA>%s</FCS_DATA><TIMEOUT>30</TIMEOUT>"
                   % (token, token[:16], fcs_data(config)))


def handle_agent(config, request):
    body = request.find("BODY")
    kind = body[0].tag if body is not None and len(body) else ""
    if kind == "REALM_INIT_HELLO":
        return message("<EPS_RESPONSE><ENABLE_EPS>0</ENABLE_EPS><ANTI_VIRUS>0</ANTI_VIRUS><ANTI_SPYWARE>0</ANTI_SPYWARE>"
                       "<FIREWALL>0</FIREWALL><IP>0</IP><MAC>0</MAC></EPS_RESPONSE>")
    if kind == "EPS_HELLO":
        return message("<STATUS>1</STATUS>")
    if kind == "LOAD_REALM":
        name = text(body, "LOAD_REALM/realmName")
        realms = config["realms"]
        tokens = realms.get(name, {}).get("otp", [])
        otp = "<OTP_ENABLED>%d</OTP_ENABLED>" % (1 if tokens else 0) + "".join("<%s>1</%s>" % (t, t) for t in tokens)
        return message("<REALM_RESPONSE><REALMS><REALM_LIST>%s</REALM_LIST><DEFAULT_REALM>%s</DEFAULT_REALM><OTP>%s</OTP>"
                       "</REALMS></REALM_RESPONSE>" % (",".join(realms), config["default_realm"], otp))
    if kind == "LOGIN_HELLO":
        login = body.find("LOGIN_HELLO/login")
        user = text(login, "userID")
        try:
            password = base64.b64decode(text(login, "password")).decode()
        except Exception:
            password = None
        account = config["users"].get(user)
        if account is None or account["password"] != password:
            return message("<STATUS>0</STATUS><ERR_STRING>Invalid%20username%20or%20password</ERR_STRING>")
        realm = config["realms"].get(account["realm"], {})
        if realm.get("otp"):
            key = hashlib.md5(("%s%f" % (user, random.random())).encode()).hexdigest()
            with lock:
                state["pending"][key] = user
            bits = sum(1 << i for i, t in enumerate(["SMS_TOKEN", "EMAIL_TOKEN", "SOFTWARE_TOKEN", "HARDWARE_TOKEN"]) if t in realm["otp"])
            return message("<STATUS>5</STATUS><AuthType>1</AuthType><AuthSessionKey>%s</AuthSessionKey><AuthData1>%d</AuthData1>"
                           % (key, bits))
        return login_ok(config, user)
    if kind == "NEXT_AUTH":
        key = text(body, "NEXT_AUTH/AuthSessionKey") or text(body, ".//AuthSessionKey")
        value = text(body, ".//otpval")
        with lock:
            user = state["pending"].get(key)
            expected = state["otp"].get(user)
        if user is None or expected is None or value.strip() != expected:
            return message("<STATUS>0</STATUS><ERR_STRING>Invalid%20OTP</ERR_STRING>")
        with lock:
            del state["pending"][key]
        return login_ok(config, user)
    if kind == "LOGOUT":
        token = text(body, ".//TokenStub")
        with lock:
            ended = state["tokens"].pop(token, None)
        return message("<STATUS>%d</STATUS>" % (1 if ended else 0))
    return message("<STATUS>0</STATUS><ERR_STRING>Unknown%20request</ERR_STRING>")


class Handler(BaseHTTPRequestHandler):
    config = None

    def reply(self, text, kind="application/xml"):
        data = text.encode()
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode(errors="replace")
        path = urlparse(self.path).path
        if path in ("/fes_agent/sal", "/ba_agent/ba"):
            try:
                request = ElementTree.fromstring(raw[raw.index("<MESSAGE"):])
            except Exception:
                return self.reply(message("<STATUS>0</STATUS><ERR_STRING>Bad%20request</ERR_STRING>"))
            return self.reply(handle_agent(self.config, request))
        self.send_error(404)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/fes-bin/sendToken.cgi":
            user = parse_qs(url.query).get("uname", [""])[0]
            if user not in self.config["users"]:
                return self.reply("<FCS><STATUS>0</STATUS></FCS>")
            code = "%06d" % random.randint(0, 999999)
            with lock:
                state["otp"][user] = code
            with open(os.path.join(HERE, "otp-%s.txt" % user), "w") as sent:
                sent.write(code)
            return self.reply("<FCS><STATUS>1</STATUS></FCS>")
        if url.path == "/fes-bin/public/verinfo.js":
            return self.reply("VERSION=%s\n" % self.config.get("version", "1.0"), "text/plain")
        self.send_error(404)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8443)
    parser.add_argument("--config", default=os.path.join(HERE, "gateway.json"))
    args = parser.parse_args()
    with open(args.config) as f:
        Handler.config = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "gateway.crt"), os.path.join(HERE, "gateway.key"))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("gateway on https://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
