// Stand-in for the school's web service, which can't be had here: it lets the app run on this
// machine. It answers every endpoint that the app calls by looking up the form fields of each
// request in its data file (stubs/data.json unless another is given); no reply is fixed.
// Usage: node stubs/server.js [port] [data file]   (port 8080 when none is given)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || 8080);
const data = JSON.parse(fs.readFileSync(process.argv[3] || path.join(__dirname, 'data.json'), 'utf8'));

// For each endpoint: the list of the data file it reads, which row field each request field must
// equal, and the shape the screen parses: rows under "Table" or "Table1", a bare array, or rows
// grouped into tables by their "Table" field.
const endpoints = {
  'ValidateUser.asmx/GetUserDetail': {list: 'users', match: {LoginId: 'LoginId', Password: 'Password'}, reply: 'Table'},
  'NoticeDetails.asmx/GetNotice': {list: 'notices', match: {BranchID: 'BranchId', AcademicYearID: 'AcademicYearID'}, reply: 'Table'},
  'GetProfileDetail.asmx/GetProfileData': {list: 'profiles', match: {UserId: 'ParentId'}, reply: 'Table'},
  'FeesDetails.asmx/GetFees': {list: 'fees', match: {StudentClassDetailsId: 'StudentClassDetailsID'}, reply: 'array'},
  'FeesDetails.asmx/GetFeeSchedule': {list: 'feeSchedule', match: {StudentClassDetailsId: 'StudentClassDetailsID'}, reply: 'array'},
  'StudentAttendence.asmx/GetAttendanceRecord': {list: 'attendance', match: {StudentID: 'StudentId', MonthNo: 'MonthNumber', Year: 'YearNumber'}, reply: 'Table'},
  'ExamSchedule.asmx/ExamTimeTale': {list: 'exams', match: {StudentId: 'StudentId'}, reply: 'Table'},
  'ExamSchedule.asmx/ExamTableDetail': {list: 'examPapers', match: {StudentId: 'StudentId', ExamCode: 'ExamName'}, reply: 'Table1'},
  'ProgressReport.asmx/GetReport': {list: 'report', match: {StudentClassDetailsId: 'StudentClassDetailsID'}, reply: 'tables'},
};

function answer(endpoint, fields) {
  const rows = data[endpoint.list]
    .filter(row => Object.entries(endpoint.match).every(([field, key]) => row[key] === fields.get(field)))
    .map(({Password, ...row}) => row);
  if (endpoint.reply === 'array') return rows;
  if (endpoint.reply !== 'tables') return {[endpoint.reply]: rows};
  const tables = {Table: []};
  for (const {Table, ...row} of rows) (tables[Table] = tables[Table] || []).push(row);
  return tables;
}

http.createServer((req, res) => {
  let body = '';
  req.on('data', chunk => body += chunk);
  req.on('end', () => {
    const pathname = new URL(req.url, 'http://127.0.0.1').pathname;
    const name = pathname.slice('/client/'.length);
    const endpoint = req.method === 'POST' && pathname.startsWith('/client/') && Object.hasOwn(endpoints, name) && endpoints[name];
    console.log(req.method, pathname, endpoint ? 200 : 404);
    if (!endpoint) {
      res.writeHead(404);
      return res.end();
    }
    res.writeHead(200, {'Content-Type': 'application/json; charset=utf-8'});
    res.end(JSON.stringify(answer(endpoint, new URLSearchParams(body))));
  });
}).listen(port, '127.0.0.1', () => console.log(`listening on http://127.0.0.1:${port}/client/`));
