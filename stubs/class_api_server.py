#!/usr/bin/env python3
"""A small stand-in for the class-group API server, following the contract of the app's ApiInterface.

It keeps users and classes in memory, loaded from a seed file, and answers the ten class-group calls:
POST <API name>, form fields apiKey, token, classId and the call's own; JSON back, errors as
{"status": false, "message": ...}.

    python3 stubs/class_api_server.py [seed.json] [port]    (defaults stubs/seed.json and 8080)
"""
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

SEED = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), 'seed.json')
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
with open(SEED) as f:
    seed = json.load(f)
users = {u['token']: u for u in seed['users']}
names = {u['userId']: u['name'] for u in seed['users']}
classes = {c['classId']: dict(c, members={int(k): v for k, v in c['members'].items()}) for c in seed['classes']}
codes = {}
READS = {'Class_GetGroupUsers', 'Class_GetInvitationLink', 'Class_GetTestList', 'Class_CommonTest'}
CHANGES = {'Class_AddAdmin', 'Class_RemoveUserFromClass', 'Class_LeaveClass', 'Class_DeleteClass',
           'Class_UnblockUserFromClass', 'Class_UpdateClassName'}


class Refused(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


def check(ok, code, message):
    if not ok:
        raise Refused(code, message)


def people(c, ids):
    return [{'userId': i, 'name': names[i], 'classUserType': c['members'].get(i, 'member')} for i in ids]


def tests(ts):
    return [{'testId': t['testId'], 'testName': t['testName']} for t in ts]


def answer(api, f):
    check(api in READS | CHANGES, 404, 'unknown API ' + api)
    caller = users.get(f.get('token'))
    check(caller, 401, 'unknown token')
    c = classes.get(int(f['classId']))
    check(c, 404, 'no class ' + f['classId'])
    me, members = caller['userId'], c['members']
    check(me in members, 403, 'you are not a member of ' + c['className'])
    check(api in READS or api == 'Class_LeaveClass' or members[me] == 'admin', 403, 'only an admin can do that')
    if api == 'Class_GetGroupUsers':
        return {'classId': c['classId'], 'className': c['className'],
                'users': people(c, members), 'blockedUsers': people(c, c['blocked'])}
    if api == 'Class_GetInvitationLink':
        return {'link': 'http://localhost:%d/join/%s' % (PORT, codes.setdefault(c['classId'], secrets.token_urlsafe(6)))}
    if api == 'Class_GetTestList':
        return tests(c['tests'])
    if api == 'Class_CommonTest':
        return tests(t for t in c['tests'] if all(m in t['takenBy'] for m in members))
    if api == 'Class_AddAdmin':
        user = int(f['adminUserId'])
        check(user in members, 400, 'user %d is not a member' % user)
        members[user] = 'admin'
        return done('%s is now an admin of %s' % (names[user], c['className']))
    if api == 'Class_RemoveUserFromClass':
        user = int(f['userId'])
        check(members.get(user) == f.get('classUserType'), 400, 'user %d is not a %s' % (user, f.get('classUserType')))
        del members[user]
        c['blocked'].append(user)
        return done('%s was removed from %s' % (names[user], c['className']))
    if api == 'Class_LeaveClass':
        check(members[me] == f.get('classUserType'), 400, 'you are not a %s' % f.get('classUserType'))
        del members[me]
        return done('%s left %s' % (names[me], c['className']))
    if api == 'Class_DeleteClass':
        del classes[c['classId']]
        return done('%s was deleted' % c['className'])
    if api == 'Class_UnblockUserFromClass':
        user = int(f['userId'])
        check(user in c['blocked'], 400, 'user %d is not blocked' % user)
        c['blocked'].remove(user)
        return done('%s was unblocked in %s' % (names[user], c['className']))
    name = f.get('className', '').strip()
    check(name, 400, 'the class name is blank')
    c['className'] = name
    return done('the class is now named ' + name)


def done(message):
    return {'status': True, 'message': message}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode(), keep_blank_values=True)
        try:
            code, reply = 200, answer(self.path.rsplit('/', 1)[-1], {k: v[0] for k, v in form.items()})
        except Refused as e:
            code, reply = e.code, {'status': False, 'message': str(e)}
        except (KeyError, ValueError) as e:
            code, reply = 400, {'status': False, 'message': 'missing or bad field %s' % e}
        body = json.dumps(reply).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    print('class-group API stand-in on http://127.0.0.1:%d/' % PORT, flush=True)
    HTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
