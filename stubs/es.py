# Stand-in for the Elasticsearch server: PORT=9200 python3 stubs/es.py <index>.jsonl ...
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl

docs = {os.path.basename(f).split('.')[0]: [json.loads(l) for l in open(f)] for f in sys.argv[1:]}


def match(doc, term):
    field, _, value = term.rpartition(':')
    return value in str(doc.get(field) if field else list(doc.values()))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, query = self.path.partition('?')
        index, q = path.split('/')[1], dict(parse_qsl(query))
        hits = [{'_index': index, '_id': str(i), '_source': d} for i, d in enumerate(docs.get(index, []))
                if all(match(d, t) for t in q.get('q', '').split())]
        start = int(q.get('from', 0))
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({'hits': {'total': {'value': len(hits)}, 'hits': hits[start:start + int(q.get('size', 10))]}}).encode())


HTTPServer(('localhost', int(os.environ.get('PORT', 9200))), Handler).serve_forever()
