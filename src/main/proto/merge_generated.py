#!/usr/bin/env python3
"""Called by generate.sh: copies protoc's javalite output into src/main/java/solromex.

- An outer class that does not exist yet is copied as protoc wrote it.
- An outer class that exists keeps its lines: each type protoc made that the file lacks is added
  before the outer class's closing brace, in the file's indentation; a message or enum whose
  field numbers or enum values differ from the file's is replaced by protoc's class block (with
  its XOrBuilder interface); every other type is left as it is.
- Cycle fixes (see Common.proto, NormalArticle.video_msg): a field typed <Type>Ref in file A is
  pointed at the real type in file B, which imports A, so protoc cannot express it.
"""
import os
import re
import sys

GEN, DST = sys.argv[1], sys.argv[2]

# the outer classes that were in the tree before the .proto files: their lines are kept
KEPT = {'AssitantConf', 'BattleConfOuterClass', 'ClientCommonConf', 'Common', 'CommonConf', 'Fm', 'GameBase',
        'GameConf', 'GameData', 'LockstepGame', 'LoginLimit', 'Match', 'News', 'QsmConf', 'Share',
        'SmobaExpertConf', 'SmobaRoomConf', 'UploadImage', 'UserMedalConfOuterClass',
        'UserTaskConfOuterClass', 'VipRoom'}

# (outer, message, placeholder, real type)
CYCLE_FIXES = [('Common', 'NormalArticle', 'solromex.Common.VideoMsgRef', 'solromex.Message.VideoMsg')]


def mask(src):
    out = list(src)
    i, n = 0, len(src)
    while i < n:
        c = src[i]
        if src.startswith('//', i):
            j = src.find('\n', i)
            j = n if j < 0 else j
            out[i:j] = ' ' * (j - i)
            i = j
        elif src.startswith('/*', i):
            j = src.find('*/', i + 2)
            j = n if j < 0 else j + 2
            for k in range(i, j):
                if out[k] != '\n':
                    out[k] = ' '
            i = j
        elif c in '"\'':
            j = i + 1
            while j < n and src[j] != c:
                j += 2 if src[j] == '\\' else 1
            out[i + 1:j] = ' ' * (j - i - 1)
            i = j + 1
        else:
            i += 1
    return ''.join(out)


def match_brace(m, pos):
    d = 0
    for i in range(pos, len(m)):
        if m[i] == '{':
            d += 1
        elif m[i] == '}':
            d -= 1
            if d == 0:
                return i
    raise ValueError('unbalanced braces')


DECL = re.compile(r'\b(?:public\s+)?(?:static\s+)?(?:final\s+)?(class|enum|interface)\s+(\w+)')


def top_types(src):
    """The types declared directly in the outer class: name -> (start, end), with the comment
    lines before each declaration; and the index of the outer class's closing brace."""
    m = mask(src)
    om = re.search(r'public\s+final\s+class\s+(\w+)', m)
    ob = m.index('{', om.end())
    oe = match_brace(m, ob)
    types = {}
    i = ob + 1
    while i < oe:
        dm = DECL.search(m, i, oe)
        if not dm:
            break
        br = m.find('{', i, dm.start())
        if br >= 0:
            i = match_brace(m, br) + 1
            continue
        op = m.index('{', dm.end())
        cl = match_brace(m, op)
        start = m.rfind('\n', 0, dm.start()) + 1
        while start - 1 > ob:
            pls = src.rfind('\n', 0, start - 1) + 1
            line = src[pls:start - 1].strip()
            if line.startswith(('/*', '*', '//', '@')) or line.endswith('*/'):
                start = pls
            else:
                break
        end = src.index('\n', cl) + 1
        types[dm.group(2)] = (start, end, src[op:cl])
        i = cl + 1
    return types, oe


def signature(body):
    """Field numbers / enum values, the getters' return types (simple names) and the visitor calls."""
    nums = re.findall(r'public static final int (\w+(?:_FIELD_NUMBER|_VALUE))\s*=\s*(-?\d+)\s*;', body)
    getters = set()
    for t, g in re.findall(r'public\s+(?:static\s+)?(?:final\s+)?([\w.<>\s]+?)\s+(get\w+)\s*\(', mask(body)):
        getters.add((g, re.sub(r'\b\w+\.', '', re.sub(r'\s', '', t))))
    # a singular field's visitor call tells its kind (visitMessage, visitInt for an enum, visitString ...)
    visits = [v for v in re.findall(r'(\w+_)\s*=\s*visitor\.visit(\w+)\(', body) if 'List' not in v[1]]
    return sorted(nums), sorted(getters), sorted(visits)


def indent_unit(src):
    m = re.search(r'\n( +)(?:public|private)\s', src)
    return len(m.group(1)) if m else 2


def reindent(block, factor):
    if factor == 1:
        return block
    out = []
    for line in block.split('\n'):
        n = len(line) - len(line.lstrip(' '))
        out.append(' ' * (n * factor) + line[n:])
    return '\n'.join(out)


def fix_cycles(name, src):
    for outer, msg, ph, real in CYCLE_FIXES:
        if outer != name:
            continue
        types, _ = top_types(src)
        for t in (msg, msg + 'OrBuilder'):
            s, e, _ = types[t]
            src = src[:s] + src[s:e].replace(ph, real) + src[e:]
            types, _ = top_types(src)
    return src


def merge(name, gen, old):
    gtypes, _ = top_types(gen)
    otypes, _ = top_types(old)
    factor = max(1, indent_unit(old) // 2)
    replaced = added = 0
    for t, (s, e, body) in gtypes.items():
        if t.endswith('OrBuilder') and t[:-9] in gtypes:
            continue
        group = [t] + ([t + 'OrBuilder'] if t + 'OrBuilder' in gtypes else [])
        if t in otypes:
            if signature(otypes[t][2]) == signature(body):
                continue
            for g in group:
                otypes, _ = top_types(old)
                gs, ge, _ = gtypes[g]
                if g in otypes:
                    os_, oe_, _ = otypes[g]
                    old = old[:os_] + reindent(gen[gs:ge], factor) + old[oe_:]
                else:
                    _, close = top_types(old)
                    ins = old.rfind('\n', 0, close) + 1
                    old = old[:ins] + reindent(gen[gs:ge], factor) + old[ins:]
            replaced += 1
        else:
            for g in group:
                _, close = top_types(old)
                ins = old.rfind('\n', 0, close) + 1
                gs, ge, _ = gtypes[g]
                old = old[:ins] + '\n' + reindent(gen[gs:ge], factor) + old[ins:]
            added += 1
    # types that protoc no longer makes (the .proto dropped or renamed them) are taken out
    removed = 0
    while True:
        otypes, _ = top_types(old)
        stale = [t for t in otypes if t not in gtypes]
        if not stale:
            break
        s_, e_, _ = otypes[stale[0]]
        if old[s_ - 1:s_] == '\n' and old[s_ - 2:s_] == '\n\n':
            s_ -= 1
        old = old[:s_] + old[e_:]
        removed += 1
    return old, added, replaced + removed


for f in sorted(os.listdir(GEN)):
    if not f.endswith('.java'):
        continue
    name = f[:-5]
    gen = fix_cycles(name, open(os.path.join(GEN, f), encoding='utf-8').read())
    dst = os.path.join(DST, f)
    if name not in KEPT or not os.path.exists(dst):
        old = open(dst, encoding='utf-8').read() if os.path.exists(dst) else None
        if gen != old:
            open(dst, 'w', encoding='utf-8').write(gen)
            print('written  ', f)
        continue
    old = open(dst, encoding='utf-8').read()
    new, added, replaced = merge(name, gen, old)
    if new != old:
        open(dst, 'w', encoding='utf-8').write(new)
        print('merged   ', f, '(%d types added, %d replaced)' % (added, replaced))
