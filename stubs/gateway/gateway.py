#!/usr/bin/env python3
"""Stand-in for the VPN gateway the app logs in to (the real one can't be had here).

Serves HTTPS on 127.0.0.1 with the certificate beside this file and answers the app's agent
messages from gateway.json: realm list and OTP settings, login with the user's password (sent in
Base64) and, for an OTP realm, a one-time password (sent through sendToken.cgi or OTPAuth.cgi)
checked with the login when it carries one or else in a second step, and logout; an APP_HELLO with a valid token opens the app tunnel, relayed to the
app's address and port for real. It also
serves the terminal-server launchpad pages: the domain, logon with the app list, an app's launch
details and logoff; and the desktop broker's requests (login with its apps and desktops, desktop
status, power on, connect an app or a desktop with its RDP command line, reconnect, keep-alive,
logout).
Usage: python3 gateway.py [--port 8443] [--config gateway.json]
"""
import argparse, base64, hashlib, json, os, random, re, socket, ssl, struct, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, unquote
from xml.etree import ElementTree

HERE = os.path.dirname(os.path.abspath(__file__))
state = {"tokens": {}, "otp": {}, "pending": {}, "vdi": {}}
lock = threading.Lock()


def message(body):
    text = "<MESSAGE SIZE=\"0\"><HEADER></HEADER><BODY>%s</BODY></MESSAGE>" % body
    return text.replace("SIZE=\"0\"", "SIZE=\"%d\"" % len(text))


def apps_xml(config):
    out = "<apps>"
    for app in config["apps"]:
        attrs = "".join(' %s="%s"' % (k, app[k]) for k in ("appType", "server", "port", "url") if k in app)
        packed = app.get("compression", "0")
        sso = "<advanceOptions appTouse=\"%s\"/>" % app["ssoType"] if "ssoType" in app else ""
        out += "<%s><server GMT=\"\" Permission=\"\" Protocol=\"\" compression=\"%s\" Compression=\"%s\" dynamicport=\"\" tunnelingType=\"\" " \
               "endTime=\"\" mports=\"\" startTime=\"\" HideApp=\"0\"%s/>%s</%s>" % (app["name"], packed, packed, attrs, sso, app["name"])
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


def l3_config(config, rdk, random_iv):
    """The tunnel configuration, AES-CBC under the session's RDK, in Base64: version 2 puts a random IV
    first and pads as PKCS#7; version 1 uses a zero IV and pads with newlines."""
    from cryptography.hazmat.primitives.ciphers import Cipher, algorithms, modes
    data = config["l3_config"].encode()
    iv = os.urandom(16) if random_iv else bytes(16)
    pad = 16 - len(data) % 16
    data += bytes([pad]) * pad if random_iv else b"\n" * (pad % 16)
    encryptor = Cipher(algorithms.AES(rdk.encode()), modes.CBC(iv)).encryptor()
    sealed = encryptor.update(data) + encryptor.finalize()
    return base64.b64encode((iv if random_iv else b"") + sealed).decode()


def placeholder_png(name):
    """A 32 x 32 square in one colour taken from the file name, so different icons look different."""
    colour = struct.pack(">I", zlib.crc32(name.encode()))[1:]
    rows = b"".join(b"\0" + colour * 32 for _ in range(32))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 32, 32, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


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
        sent = text(login, "OTP/value").strip()
        if realm.get("otp") and sent not in ("", "null"):
            with lock:
                expected = state["otp"].get(user)
            if sent != expected:
                return message("<STATUS>0</STATUS><ERR_STRING>Invalid%20OTP</ERR_STRING>")
        elif realm.get("otp"):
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
    if kind in ("L3V2", "L3HELLO"):
        with lock:
            user = state["tokens"].get(text(body, kind + "/TOKENMD5"))
        rdk = text(body, kind + "/RDK")
        if user is None or len(rdk) not in (16, 24, 32):
            return message("<STATUS>1</STATUS><ERR_STRING>Session%20expired</ERR_STRING>")
        print("L3 hello", kind, "from", user, flush=True)
        return message("<STATUS>0</STATUS><CFC>%s</CFC>" % l3_config(config, rdk, kind == "L3V2"))
    if kind == "LOGOUT":
        token = text(body, ".//TokenStub")
        with lock:
            ended = state["tokens"].pop(token, None)
        return message("<STATUS>%d</STATUS>" % (1 if ended else 0))
    return message("<STATUS>0</STATUS><ERR_STRING>Unknown%20request</ERR_STRING>")


def fortress(body):
    """The broker's answer; STATUS 0 is success, as the app reads it."""
    return "<fortress><RespMessage>%s</RespMessage><PrimaryServer>127.0.0.1</PrimaryServer><SecondaryServer></SecondaryServer>" \
           "<PrimaryPort>443</PrimaryPort><SecondaryPort></SecondaryPort>%s</fortress>" % ("OK" if "<STATUS>0<" in body else "Failed", body)


def desktops_xml(desktops):
    return "<DesktopsCount>%d</DesktopsCount><DesktopList>%s</DesktopList>" % (len(desktops), "".join(
        "<Application><DesktopId>%s</DesktopId><DesktopName>%s</DesktopName><DesktopType>%s</DesktopType><status>%s</status></Application>"
        % (d["id"], d["name"], d["type"], d["status"]) for d in desktops))


def handle_broker(config, request):
    kind = text(request, "type")
    broker = config["broker"]
    if kind == "1":
        try:
            user = base64.b64decode(text(request, "username")).decode()
            password = base64.b64decode(text(request, "password")).decode()
        except Exception:
            user = password = None
        account = config["users"].get(user)
        if account is None or account["password"] != password:
            return fortress("<STATUS>1</STATUS>")
        client = hashlib.md5(("broker%s%f" % (user, random.random())).encode()).hexdigest()
        with lock:
            state["tokens"][client] = user
            state.setdefault("desktops", {})[client] = [dict(d) for d in broker["desktops"]]
        apps = "".join("<Application><ApplicationId>%s</ApplicationId><ApplicationName>%s</ApplicationName>"
                       "<ApplicationIcon>/fes-bin/public/portal/icons/%s</ApplicationIcon></Application>" % (a["id"], a["name"], a.get("icon", ""))
                       for a in broker["apps"])
        return fortress("<STATUS>0</STATUS><ClientSessionId>%s</ClientSessionId><RefreshInterval>30</RefreshInterval>"
                        "<KeepAliveInterval>60</KeepAliveInterval>%s<ApplicationsCount>%d</ApplicationsCount>"
                        "<ApplicationList>%s</ApplicationList>" % (client, desktops_xml(state["desktops"][client]), len(broker["apps"]), apps))
    client = text(request, "clientId")
    with lock:
        known = client in state["tokens"]
        desktops = state.get("desktops", {}).get(client, [])
    if not known:
        return fortress("<STATUS>1</STATUS>")
    if kind in ("5", "6"):
        wanted = [d for d in desktops if d["id"] == text(request, "desktopId")]
        if kind == "6":
            for d in wanted:
                d["status"] = "3"
        return fortress("<STATUS>0</STATUS><ClientSessionId>%s</ClientSessionId>%s" % (client, desktops_xml(wanted)))
    if kind in ("2", "3"):
        if kind == "2":
            found = [a for a in broker["apps"] if a["id"] == text(request, "appId")]
            command = "%s" % found[0]["name"] if found else None
        else:
            found = [d for d in desktops if d["id"] == text(request, "desktopId") and (d["type"] == "shared" or d["status"] == "3")]
            command = ""
        if not found:
            return fortress("<STATUS>1</STATUS>")
        line = "server=%s;port=%s;username=%s;accShellMode=%d;%s" % (
            found[0]["server"], broker["rdp_port"], state["tokens"][client], 1 if kind == "2" else 0, command)
        return fortress("<STATUS>0</STATUS><ConnectionCount>1</ConnectionCount><ConnectionList><Connection>"
                        "<ProtocolSecurityAuto>1</ProtocolSecurityAuto><EnableRDP>1</EnableRDP><EnableNLA>0</EnableNLA>"
                        "<EnableTLS>1</EnableTLS><EnableCredSSP>0</EnableCredSSP><EnableConsole>0</EnableConsole>"
                        "<CommandLine>%s</CommandLine><Colors>32</Colors><Keyboard>409</Keyboard></Connection></ConnectionList>" % line)
    if kind == "10":
        return fortress("<STATUS>0</STATUS><ClientSessionId>%s</ClientSessionId>" % client)
    if kind in ("7", "8"):
        with lock:
            state["tokens"].pop(client, None)
        return fortress("<STATUS>0</STATUS>")
    if kind == "9":
        print("keep-alive from client", client, flush=True)
        return fortress("<STATUS>0</STATUS>")
    return fortress("<STATUS>1</STATUS>")


def handle_vdi(config, form):
    """The VDI proxy: type 2 lists the user's desktops (password in Base64) and opens a VDI session,
    4 connects one of them in that session, 6 ends it."""
    field = lambda name: form.get(name, [""])[0]
    kind, session = field("type"), field("sessionID")
    if kind == "2":
        account = config["users"].get(field("uname"))
        try:
            password = base64.b64decode(field("mpass")).decode()
        except Exception:
            password = None
        if account is None or account["password"] != password:
            return "<fortress><data><msg>Invalid user name or password</msg></data></fortress>"
        session = hashlib.md5(("%s%f" % (field("uname"), random.random())).encode()).hexdigest()
        with lock:
            state["vdi"][session] = field("uname")
        rows = "".join("<row><ClientAssignment>%s</ClientAssignment><ClientGUID>%s</ClientGUID><ClientName>%s</ClientName>"
                       "<MDAddress>%s</MDAddress><IsMD>1</IsMD><MDGUID>%s</MDGUID><MDHostName>%s</MDHostName><MDName>%s</MDName>"
                       "<MDState>%s</MDState><UserName>%s</UserName><Action>connect</Action></row>"
                       % (d["assignment"], d["client"], d["client"], d["address"], d["guid"], d["host"], d["name"], d["state"],
                          field("uname")) for d in config["vdi"]["desktops"])
        # laid out a tag per line, as a server may lay out its XML
        return re.sub(r">(?=<)", ">\n", "<fortress><data><sessionID>%s</sessionID></data><MD_List>%s</MD_List></fortress>" % (session, rows))
    with lock:
        user = state["vdi"].get(session)
        if kind == "6" and user is not None:
            del state["vdi"][session]
    if user is None:
        return "<fortress><msg>No VDI session</msg></fortress>"
    if kind == "4":
        found = [d for d in config["vdi"]["desktops"] if d["guid"] == field("MDGuid")]
        if not found:
            return "<fortress><msg>No such desktop</msg></fortress>"
        return "<fortress><MDAddress>%s</MDAddress><MDState>%s</MDState><AppName>%s</AppName></fortress>" % (
            found[0]["address"], found[0]["state"], found[0]["name"])
    return "<fortress><status>%s</status></fortress>" % ("1" if kind == "6" else "0")


class Handler(BaseHTTPRequestHandler):
    config = None

    def reply(self, text, kind="application/xml"):
        data = text.encode()
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        # a client that asks for keep-alive keeps its connection open for a next request, as an HTTP/1.1 server keeps it
        self.close_connection = self.headers.get("Connection", "").lower() != "keep-alive"

    def send_otp(self, user):
        """The one-time password goes to otp-USER.txt, as an SMS or mail would carry it."""
        code = "%06d" % random.randint(0, 999999)
        with lock:
            state["otp"][user] = code
        with open(os.path.join(HERE, "otp-%s.txt" % user), "w") as sent:
            sent.write(code)

    def launchpad_user(self):
        cookie = self.headers.get("Cookie", "")
        found = re.search(r"NMSession=(\w+)", cookie)
        with lock:
            return state["tokens"].get(found.group(1)) if found else None

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode(errors="replace")
        path = urlparse(self.path).path
        if path == "/launchpad/NMLogin.asp":
            form = parse_qs(raw)
            user, password = form.get("LoginName", [""])[0], form.get("Password", [""])[0]
            account = self.config["users"].get(user)
            pad = self.config["launchpad"]
            if account is None or account["password"] != password or form.get("Domain", [""])[0] != pad["domain"]:
                return self.reply("<HTML><BODY><P class=\"nm-error\">Logon failed: unknown user name or bad password.</P></BODY></HTML>", "text/html")
            session = hashlib.md5(("%s%f" % (user, random.random())).encode()).hexdigest()
            with lock:
                state["tokens"][session] = user
            apps = pad["apps"]
            script = "var aAppName = new Array(%d);" % (len(apps) + 1) + "".join(
                "aAppName[%d]=\"%s\";" % (i + 1, a["id"]) for i, a in enumerate(apps))
            cells = "".join("<TD><A HREF=\"javascript:Launch(%d,&quot;&quot;)\" class=\"APP-ELEMENT\"><IMG SRC=\"https://%s/launchpad/icons/%s.png\""
                            " BORDER=\"0\" HEIGHT=\"32\" WIDTH=\"32\"><BR>%s</A></TD>" % (i + 1, self.headers.get("Host"), a["id"], a["name"])
                            for i, a in enumerate(apps))
            data = ("<HTML><HEAD><SCRIPT>%s</SCRIPT></HEAD><BODY><TABLE><TR>%s</TR></TABLE></BODY></HTML>" % (script, cells)).encode()
            self.send_response(200)
            self.send_header("Set-Cookie", "NMSession=%s; Path=/launchpad" % session)
            self.send_header("Content-Type", "text/html")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            return self.wfile.write(data)
        if path == "/fes-bin/OTPAuth.cgi":
            key = re.search(r"<AuthSessionKey>(\w*)</AuthSessionKey>", raw)
            with lock:
                user = state["pending"].get(key.group(1)) if key else None
            if user is None:
                return self.reply("<FCS><STATUS>0</STATUS><MESSAGE>No pending logon</MESSAGE></FCS>")
            self.send_otp(user)
            return self.reply("<FCS><STATUS>1</STATUS><otpmessage>A one-time password was sent.</otpmessage></FCS>")
        if path == "/fes-bin/HostedApps.cgi":
            try:
                request = ElementTree.fromstring(raw[raw.index("<FCS"):])
            except Exception:
                return self.reply(fortress("<STATUS>0</STATUS>"))
            return self.reply(handle_broker(self.config, request))
        if path == "/fes-bin/vdiProxy.cgi":
            return self.reply(handle_vdi(self.config, parse_qs(raw)))
        if path == "/ba_agent/ba" and "<APP_HELLO>" in raw:
            return self.app_tunnel(raw)
        if path in ("/fes_agent/sal", "/ba_agent/ba"):
            try:
                request = ElementTree.fromstring(raw[raw.index("<MESSAGE"):])
            except Exception:
                return self.reply(message("<STATUS>0</STATUS><ERR_STRING>Bad%20request</ERR_STRING>"))
            return self.reply(handle_agent(self.config, request))
        self.send_error(404)

    def app_tunnel(self, raw):
        request = ElementTree.fromstring(raw[raw.index("<MESSAGE"):])
        self.rfile.read(2)  # the client's "ff" after the message
        with lock:
            user = state["tokens"].get(text(request, ".//TOKENMD5"))
        if user is None:
            data = message("<STATUS>3</STATUS><ERR_STRING>Session%20expired</ERR_STRING>").encode()
            return self.connection.sendall(b"HTTP/1.1 200 OK\r\nContent-Length: %d\r\n\r\n" % len(data) + data)
        target = socket.create_connection((text(request, ".//DIPAddress"), int(text(request, ".//port"))))
        app = next((a for a in self.config["apps"] if a["name"] == text(request, ".//appName")), {})
        framed = app.get("compression") == "1"
        data = message("<STATUS>1</STATUS>").encode()
        self.connection.sendall(b"HTTP/1.1 200 OK\r\nContent-Length: %d\r\n\r\n" % len(data) + data)

        def upstream():
            try:
                while True:
                    chunk = self.read_frame() if framed else self.rfile.read1(65536)
                    if not chunk:
                        break
                    target.sendall(chunk)
            except OSError:
                pass
            finally:
                try:
                    target.shutdown(socket.SHUT_WR)
                except OSError:
                    pass

        threading.Thread(target=upstream, daemon=True).start()
        try:
            while True:
                chunk = target.recv(8192 if framed else 65536)
                if not chunk:
                    break
                self.connection.sendall(self.frame(chunk) if framed else chunk)
        except OSError:
            pass
        target.close()
        try:
            self.connection.shutdown(socket.SHUT_RDWR)
        except OSError:
            pass
        self.close_connection = True

    def read_frame(self):
        """One frame of a compressed app: a 4-byte length of the deflated data that follows, or 0
        and the rest of the record as it is."""
        header = self.rfile.read(4)
        if len(header) < 4:
            return b""
        length = struct.unpack(">I", header)[0]
        return zlib.decompress(self.rfile.read(length)) if length else self.rfile.read1(65536)

    @staticmethod
    def frame(chunk):
        """Deflated with its length first; left as it is (length 0) where the app's 20-fold inflate
        buffer would not hold it."""
        packed = zlib.compress(chunk)
        if len(packed) * 20 < len(chunk):
            return struct.pack(">I", 0) + chunk
        return struct.pack(">I", len(packed)) + packed

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/launchpad/":
            return self.reply("<HTML><BODY><FORM><SELECT NAME=\"Domain\" SIZE=\"\" onKeyPress=\"KeyPress(0)\">"
                              "<OPTION VALUE=\"%s\">%s</OPTION></SELECT></FORM></BODY></HTML>"
                              % (self.config["launchpad"]["domain"], self.config["launchpad"]["domain"]), "text/html")
        if url.path == "/launchpad/NMNativeRDPLauncher.asp":
            name = parse_qs(url.query).get("AppName", [""])[0]
            app = next((a for a in self.config["launchpad"]["apps"] if a["id"] == name), None)
            if self.launchpad_user() is None or app is None:
                return self.reply("<HTML><BODY><H1>Error</H1>No such application or session.<FORM></FORM></BODY></HTML>", "text/html")
            return self.reply("NMTseControl.exe /app:%s Native\r\nserver %s\r\n" % (app["id"], app["server"]), "text/plain")
        if url.path == "/launchpad/NMLogoff.asp":
            cookie = re.search(r"NMSession=(\w+)", self.headers.get("Cookie", ""))
            with lock:
                ended = state["tokens"].pop(cookie.group(1), None) if cookie else None
            return self.reply("<HTML><BODY>%s</BODY></HTML>" % ("Logged off" if ended else "No session"), "text/html")
        if url.path == "/fes-bin/sendToken.cgi":
            user = parse_qs(url.query).get("uname", [""])[0]
            if user not in self.config["users"]:
                return self.reply("<FCS><STATUS>0</STATUS></FCS>")
            self.send_otp(user)
            return self.reply("<FCS><STATUS>1</STATUS></FCS>")
        if url.path.endswith(".png") and url.path.startswith(("/fes-bin/public/portal/", "/launchpad/icons/")):
            data = placeholder_png(os.path.basename(url.path))
            self.send_response(200)
            self.send_header("Content-Type", "image/png")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            return self.wfile.write(data)
        if url.path == "/fes-bin/public/portal/websso.html":
            return self.websso(url.query)
        if url.path == "/fes-bin/public/verinfo.js":
            return self.reply("".join("%s=%s\n" % kv for kv in self.config["verinfo"].items()), "text/plain")
        self.send_error(404)

    def websso(self, query):
        """The portal's single sign-on page: "APP&BASE64" of {username, SessionId}; a live session of
        that user goes on to the web app's address, anything else gets an error page."""
        name, _, sealed = query.partition("&")
        try:
            ticket = json.loads(base64.b64decode(unquote(sealed)))
        except Exception:
            ticket = {}
        with lock:
            user = state["tokens"].get(ticket.get("SessionId"))
        app = next((a for a in self.config["apps"] if a["name"] == unquote(name) and "url" in a), None)
        if user is None or user != ticket.get("username") or app is None:
            return self.reply("<HTML><BODY><H1>Single sign-on failed</H1>No such session or web application.</BODY></HTML>", "text/html")
        self.send_response(302)
        self.send_header("Location", app["url"])
        self.send_header("Content-Length", "0")
        self.end_headers()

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
